// Stand-in for AigeStudio DatePicker's DPTManager: holds the theme every DatePicker is drawn with.
package cn.aigestudio.datepicker.bizs.themes;

public final class DPTManager {

    private static final DPTManager INSTANCE = new DPTManager();

    private DPCNTheme theme;

    private DPTManager() {
    }

    public static DPTManager getInstance() {
        return INSTANCE;
    }

    public void initCalendar(DPCNTheme theme) {
        this.theme = theme;
    }

    public DPCNTheme getTheme() {
        return theme;
    }
}
