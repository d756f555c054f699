package com.dalbetia.rkserverapi.resp;

/**
 * Answer of the login calls: a JWT whose second part is the Base64 of the User claims, a status
 * ("INACTIVE" for an open-platform account with no phone yet) and the user, or an error.
 */
public class GetAuthTokenResp extends ErrorBaseResp {
    private String token;
    private String status;
    private User user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Claims of the token: sub is the user id, roles a comma list such as "DEALER,USER".
     */
    public static class User {
        private String sub;
        private String audience;
        private String created;
        private String exp;
        private String roles;

        public String getSub() {
            return sub;
        }

        public void setSub(String sub) {
            this.sub = sub;
        }

        public String getAudience() {
            return audience;
        }

        public void setAudience(String audience) {
            this.audience = audience;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getRoles() {
            return roles;
        }

        public void setRoles(String roles) {
            this.roles = roles;
        }
    }
}
