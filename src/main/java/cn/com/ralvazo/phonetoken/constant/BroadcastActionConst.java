/*
 * Action string for the local broadcast that CommonBroadcast handles.
 */
package cn.com.ralvazo.phonetoken.constant;

public class BroadcastActionConst {
    public static final String REMOVE_RUNNABLE = "cn.com.ralvazo.phonetoken.remove_runnable";
}
