/*
 * Wraps one Info in a plain getter and setter. The accessors copy and check nothing, and Info's
 * fields are public. Info's text has a getter but no setter, so it can only be set by assigning
 * the field.
 */
package app.util;

/**
 * Holds the update information shown by the update dialog.
 */
public class InfoHolder {

    /**
     * Null until setInfo is called; getInfo returns it as it is.
     */
    public Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        /**
         * Message of the dialog.
         */
        public String text;
        public String hint;
        public String label;
        /**
         * 1 is a forced update.
         */
        public int level;

        public String getText() {
            return text;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
