/*
 * Nested static classes describe one reply. The top level holds code and data, and data holds
 * totals and a result list. Each result has its own fields, a photo block and a cart_info list,
 * and each cart_info entry has its own photo block. Only reflection sets the private fields, so
 * absent values stay 0 or null. Getters return the stored objects and lists themselves, so
 * changing a returned list changes the bean.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class CarListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Counts and select flags are int, so a missing flag reads as 0 and cannot be told apart
         * from an explicit 0.
         */
        private int all_count;
        private int is_all_select;
        private int total_count;
        /**
         * The total is text, so arithmetic needs parsing first.
         */
        private String total_price;
        private int special_is_all_select;
        /**
         * Null when the reply has no result list, so code that iterates it must check first.
         */
        private List<ResultBean> result;

        public int getAll_count() {
            return all_count;
        }

        public int getIs_all_select() {
            return is_all_select;
        }

        public int getTotal_count() {
            return total_count;
        }

        public String getTotal_price() {
            return total_price;
        }

        public int getSpecial_is_all_select() {
            return special_is_all_select;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private int type;
            private int id;
            private String unit;
            private String name;
            private int count;
            private String cate;
            /**
             * unit_price and pay_price are text like the total, while count is an int.
             */
            private String unit_price;
            private int is_select;
            private String title;
            private String pay_price;
            private String remark;
            private MoreBean more;
            /**
             * Each result carries its own nested cart_info list, which is null when absent.
             */
            private List<CartInfoBean> cart_info;

            public int getType() {
                return type;
            }

            public int getId() {
                return id;
            }

            public String getUnit() {
                return unit;
            }

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }

            public String getCate() {
                return cate;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public int getIs_select() {
                return is_select;
            }

            public String getTitle() {
                return title;
            }

            public String getPay_price() {
                return pay_price;
            }

            public String getRemark() {
                return remark;
            }

            public MoreBean getMore() {
                return more;
            }

            public List<CartInfoBean> getCart_info() {
                return cart_info;
            }

            /**
             * MoreBean and MoreBeanX have the same fields but are separate types, so a value of
             * one cannot be assigned to the other; the same holds for PhotosBean and PhotosBeanX.
             */
            public static class MoreBean {
                private List<PhotosBean> photos;
                private String thumbnail;

                public List<PhotosBean> getPhotos() {
                    return photos;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public static class PhotosBean {
                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }

            /**
             * An entry nested under a result, with its own id, count, price text and photo block.
             */
            public static class CartInfoBean {
                private int id;
                private int count;
                private String name;
                private String pay_price;
                private MoreBeanX more;

                public int getId() {
                    return id;
                }

                public int getCount() {
                    return count;
                }

                public String getName() {
                    return name;
                }

                public String getPay_price() {
                    return pay_price;
                }

                public MoreBeanX getMore() {
                    return more;
                }

                /**
                 * The twin of MoreBean under an entry, holding a photo list and a thumbnail
                 * string.
                 */
                public static class MoreBeanX {
                    private List<PhotosBeanX> photos;
                    private String thumbnail;

                    public List<PhotosBeanX> getPhotos() {
                        return photos;
                    }

                    public String getThumbnail() {
                        return thumbnail;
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
}
