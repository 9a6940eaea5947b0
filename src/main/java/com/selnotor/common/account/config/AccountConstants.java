/*
 * Shared string keys for account flows, plus five nested holder classes that each declare an empty
 * marker annotation.
 */
package com.selnotor.common.account.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccountConstants {
    public static final String FP="fp";
    public static final String UB="ub";
    public static final String R="r";
    public static final String L="l";
    public static final String B="b";
    public static final String F="f";
    public static final String PHONE="phone";
    public static final String USERNAME="username";
    public static final String NAME="name";
    public static final String EMAIL="email";
    public static final String WX="wx";

    public static class LoginType{
        /**
         * SOURCE retention drops the annotation at compile time, so it only guides readers and
         * tools; it has no members and restricts no values by itself.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LoginTypeEnum{}
    }
    public static class RegisterType{
        @Retention(RetentionPolicy.SOURCE)
        public @interface RegisterTypeEnum{}
    }
    public static class SendSMSType{
        @Retention(RetentionPolicy.SOURCE)
        public @interface SendSMSTypeEnum{}
    }
    public static class CheckUserNameType{
        @Retention(RetentionPolicy.SOURCE)
        public @interface CheckUserNameTypeEnum{}
    }
    public static class CheckBindThirdType{
        @Retention(RetentionPolicy.SOURCE)
        public @interface CheckBindThirdTypeEnum{}
    }
}
