/*
 * Maps the reply of an area-code-and-phone lookup. The user sits under the content key as a
 * ContentBean, and fastjson fills each field by matching its JSON key name. Keys with no matching
 * field are ignored, and fields with no matching key keep their defaults.
 */
package com.fenrorex.asmack.entity.model;

/**
 * 按区号和手机号查询用户资料的返回
 */
public class UserInfoResp {
    /**
     * Null when the reply carries no content key.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * 用户资料
     */
    public static class ContentBean {
        /**
         * A primitive long, so an absent or null monoid in the JSON leaves 0, and 0 cannot be told
         * apart from a missing id. It also differs from the String monoid used in UserBean and
         * UserEntity.
         */
        private long monoid;
        private String username;
        private String sex;
        private String avatar;
        private String adr;
        /**
         * birthdate and creationDate stay as raw strings. No date parsing happens here, so any
         * format checks fall to callers.
         */
        private String birthdate;
        private String creationDate;
        private String intro;
        private String nickname;

        public long getMonoid() {
            return monoid;
        }

        public void setMonoid(long monoid) {
            this.monoid = monoid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAdr() {
            return adr;
        }

        public void setAdr(String adr) {
            this.adr = adr;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
