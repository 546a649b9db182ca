/*
 * Plain beans nested as data, then ads, then play, mirroring the JSON. fastjson derives each key
 * from the setter name, so setBackground_url binds the key background_url as written. Any key the
 * JSON lacks leaves its field at null, or 0 for numbers.
 */
package com.lemon.yoka.advertisement.splash;

/**
 * The splash ad JSON that SplashAdLoader parses with fastjson: data.name, and data.ads with its
 * background picture, daily count, time window, burn time and the play block (type, deeplink).
 * fastjson fills it through the setters.
 */
public class SplashResp {
    /**
     * Null when the response has no data object, so callers check it before reading name or ads.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The nested classes are static so that fastjson can create them through their implicit no-arg
     * constructors, without an enclosing instance.
     */
    public static class DataBean {
        private String name;
        /**
         * Null when data carries no ads block.
         */
        private AdsBean ads;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public AdsBean getAds() {
            return ads;
        }

        public void setAds(AdsBean ads) {
            this.ads = ads;
        }

        public static class AdsBean {
            private String background_url;
            /**
             * Missing from the JSON means 0.
             */
            private int times_one_day;
            /**
             * starttime and endtime are longs, so values beyond the int range parse without
             * overflow; a missing one reads as 0.
             */
            private long starttime;
            private long endtime;
            private int burntime;
            /**
             * Null when the ads block has no play object, in which case there is no type or
             * deeplink to read.
             */
            private PlayBean play;

            public String getBackground_url() {
                return background_url;
            }

            public void setBackground_url(String background_url) {
                this.background_url = background_url;
            }

            public int getTimes_one_day() {
                return times_one_day;
            }

            public void setTimes_one_day(int times_one_day) {
                this.times_one_day = times_one_day;
            }

            public long getStarttime() {
                return starttime;
            }

            public void setStarttime(long starttime) {
                this.starttime = starttime;
            }

            public long getEndtime() {
                return endtime;
            }

            public void setEndtime(long endtime) {
                this.endtime = endtime;
            }

            public int getBurntime() {
                return burntime;
            }

            public void setBurntime(int burntime) {
                this.burntime = burntime;
            }

            public PlayBean getPlay() {
                return play;
            }

            public void setPlay(PlayBean play) {
                this.play = play;
            }

            public static class PlayBean {
                /**
                 * 0 when the play block omits its type.
                 */
                private int type;
                private String deeplink;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getDeeplink() {
                    return deeplink;
                }

                public void setDeeplink(String deeplink) {
                    this.deeplink = deeplink;
                }
            }
        }
    }
}
