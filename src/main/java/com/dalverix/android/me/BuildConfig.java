package com.dalverix.android.me;

public final class BuildConfig
{
            public static final String BUILD_TYPE = "release";
                public static final boolean DEBUG = false;
                public static final String HTTP_HOST_DEBUG = "http://192.168.20.231:8057/zdtd/";
                public static final String HTTP_HOST_RELEASE = "http://203.0.113.10:56007/zdtd/";
                public static final String HTTP_HOST_UAT = "http://203.0.113.20:60080/zdtd/";
                public static final boolean IS_GOOGLE_PLAY = false;
                public static final String LIBRARY_PACKAGE_NAME = "com.dalverix.android.me";
                public static final String MC_HTTP_HOST_DEBUG = "http://203.0.113.30:8866/";
                public static final String MC_HTTP_HOST_RELEASE = "http://203.0.113.30:8866/";
                public static final String FLAVOR = "zhnew";
                public static final String FLAVOR_APP_ID = "com.example.newmtrader.zhnew";
      }
