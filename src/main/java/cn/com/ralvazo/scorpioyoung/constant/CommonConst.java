package cn.com.ralvazo.scorpioyoung.constant;

public class CommonConst {
    /**
     * Disk cache size of the image loader, in megabytes.
     */
    public static final Integer PIC_CACHE_SIZE = 50;
}
