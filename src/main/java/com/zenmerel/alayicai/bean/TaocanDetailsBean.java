/*
 * Models a package detail reply: one data object with an id, a title, totals, a sold count, a
 * top-level more object holding photos and a thumbnail, and a list of the goods it contains. Each
 * goods entry has its own more object that holds only photos. Getters only; the nested objects are
 * null when their keys are absent.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class TaocanDetailsBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        /**
         * total_count is an int, but total_price is a string kept as sent, so the two are never
         * combined here.
         */
        private int total_count;
        private String total_price;
        private int sale_num;
        /**
         * The package's own images: a photo list and a separate thumbnail string.
         */
        private MoreBean more;
        private List<ListBean> list;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal_count() {
            return total_count;
        }

        public String getTotal_price() {
            return total_price;
        }

        public int getSale_num() {
            return sale_num;
        }

        public MoreBean getMore() {
            return more;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class MoreBean {
            private List<PhotosBean> photos;
            private String thumbnail;

            public List<PhotosBean> getPhotos() {
                return photos;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            /**
             * Each photo is an object with one url field, not a bare string, so read getUrl on
             * each entry.
             */
            public static class PhotosBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class ListBean {
            private String name;
            /**
             * The quantity of this goods entry within the package, separate from the package's
             * total_count.
             */
            private int count;
            private String pay_price;
            private MoreBeanX more;

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }

            public String getPay_price() {
                return pay_price;
            }

            public MoreBeanX getMore() {
                return more;
            }

            /**
             * The X suffix keeps this type apart from the package-level MoreBean. It has photos
             * but no thumbnail.
             */
            public static class MoreBeanX {
                private List<PhotosBeanX> photos;

                public List<PhotosBeanX> getPhotos() {
                    return photos;
                }

                public static class PhotosBeanX {
                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
