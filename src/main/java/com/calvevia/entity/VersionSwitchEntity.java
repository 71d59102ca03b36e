/*
 * Holds a response that extends the library request wrapper and carries one nested result with a
 * flag, an integer client type and a server string. It has only getters and setters, with no logic
 * or validation.
 */
package com.calvevia.entity;

import com.bravivia.okhttp.entity.RequestWrapEntity;

public class VersionSwitchEntity extends RequestWrapEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an outer instance; its fields stay false, 0 and
     * null until set.
     */
    public static class ResultBean {

        private boolean hasVest;//是否有 马甲包
        private int clientType;
        private String clientServer;

        public boolean isHasVest() {
            return hasVest;
        }

        public void setHasVest(boolean hasVest) {
            this.hasVest = hasVest;
        }

        public int getClientType() {
            return clientType;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        public String getClientServer() {
            return clientServer;
        }

        public void setClientServer(String clientServer) {
            this.clientServer = clientServer;
        }
    }
}
