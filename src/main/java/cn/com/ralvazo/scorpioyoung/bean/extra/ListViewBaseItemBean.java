package cn.com.ralvazo.scorpioyoung.bean.extra;

/**
 * One list row: its text, its icon and the activity a click opens.
 */
public class ListViewBaseItemBean {
    private String name;
    private int icon;
    private Class<?> jumpToActivity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Class<?> getJumpToActivity() {
        return jumpToActivity;
    }

    public void setJumpToActivity(Class<?> jumpToActivity) {
        this.jumpToActivity = jumpToActivity;
    }
}
