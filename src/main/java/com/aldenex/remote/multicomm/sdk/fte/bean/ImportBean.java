/*
 * Nested holders that mirror the JSON sample in the comment below: top-level metadata, a result
 * code and a list of tiles. Each tile carries ids and a recordInfo, whose passback holds a
 * backupName and an fteJson string. To read a tile's backup name you go through getTiles,
 * getRecordInfo and getPassback. Any of these can return null, because nothing here initializes
 * the object fields.
 */
package com.aldenex.remote.multicomm.sdk.fte.bean;

import java.util.List;

public class ImportBean {

    /**
     * metaInfo :
     * recordVersion :
     * resultCode :
     * tiles : [{"id":0,"index":0,"recordInfo":{"passback":{"backupName":"","fteJson":""}},"typeCode":"","uniqueId":""}]
     */
    private String metaInfo;
    private String recordVersion;
    /**
     * resultCode is 0 when it was never set, so an unset code cannot be told apart from an
     * explicit 0.
     */
    private int resultCode;
    /**
     * tiles starts as null, not as an empty list, so check for null before iterating.
     */
    private List<TilesBean> tiles;

    public String getMetaInfo() {
        return metaInfo;
    }

    public String getRecordVersion() {
        return recordVersion;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<TilesBean> getTiles() {
        return tiles;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setRecordVersion(String recordVersion) {
        this.recordVersion = recordVersion;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTiles(List<TilesBean> tiles) {
        this.tiles = tiles;
    }

    /**
     * One entry of tiles. id and index are ints that default to 0, the same values the sample
     * shows.
     */
    public static class TilesBean {
        /**
         * id : 0
         * index : 0
         * recordInfo : {"passback":{"backupName":"","fteJson":""}}
         * typeCode :
         * uniqueId :
         */

        private int id;
        private int index;
        /**
         * recordInfo is null until set, so getRecordInfo().getPassback() needs a null check first.
         */
        private RecordInfoBean recordInfo;
        private String typeCode;
        private String uniqueId;

        public int getId() {
            return id;
        }

        public int getIndex() {
            return index;
        }

        public RecordInfoBean getRecordInfo() {
            return recordInfo;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setRecordInfo(RecordInfoBean recordInfo) {
            this.recordInfo = recordInfo;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        /**
         * Wrapper with a single passback field, which is null until set.
         */
        public static class RecordInfoBean {
            /**
             * passback : {"backupName":"","fteJson":""}
             */

            private PassbackBean passback;

            public PassbackBean getPassback() {
                return passback;
            }

            public void setPassback(PassbackBean passback) {
                this.passback = passback;
            }

            public static class PassbackBean {
                /**
                 * backupName :
                 * fteJson :
                 */

                private String backupName;
                /**
                 * fteJson holds JSON text as a plain string and is not parsed here.
                 */
                private String fteJson;

                public String getBackupName() {
                    return backupName;
                }

                public String getFteJson() {
                    return fteJson;
                }

                public void setBackupName(String backupName) {
                    this.backupName = backupName;
                }

                public void setFteJson(String fteJson) {
                    this.fteJson = fteJson;
                }
            }
        }
    }
}
