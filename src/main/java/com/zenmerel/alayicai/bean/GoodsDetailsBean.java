/*
 * Holds a code, a message and a data object. The data object has an id, a name, a description,
 * price and unit text, a sale count, and a more block with a photo list and a thumbnail. Absent
 * fields stay null or 0, since only reflection sets them.
 */
package com.zenmerel.alayicai.bean;

import java.util.List;

public class GoodsDetailsBean {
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
        private String name;
        private String description;
        /**
         * The price is text, so arithmetic needs parsing first.
         */
        private String pay_price;
        private String unit;
        /**
         * sale_num is an int, so an absent value reads as 0.
         */
        private int sale_num;
        private MoreBean more;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getUnit() {
            return unit;
        }

        public int getSale_num() {
            return sale_num;
        }

        public MoreBean getMore() {
            return more;
        }

        public static class MoreBean {
            /**
             * Null when the reply has no photos; each photo entry holds only a url string.
             */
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
    }
}
