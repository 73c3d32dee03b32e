// Stand-in for AigeStudio DatePicker's DPMode: only the mode this app uses.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    /** One tap picks one date and reports it. */
    SINGLE
}
