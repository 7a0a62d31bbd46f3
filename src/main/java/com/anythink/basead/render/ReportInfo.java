/*
 * Carries six ints and one string. They are filled in through the nested Builder and read back
 * through the same-named getters, and SlotInfoCopier copies them into a slot info.
 */
package com.anythink.basead.render;

/**
 * Read-only value holder. Its fields are set only through the Builder.
 */
public final class ReportInfo {

    private int catch__4;

    private String double__4;

    private int implements__4;

    private int import__4;

    private int int__4;

    private int short__4;

    private int this__5;

    public final int import__4() {
        return this.import__4;
    }

    public final int catch__4() {
        return this.catch__4;
    }

    public final String double__4() {
        return this.double__4;
    }

    public final int implements__4() {
        return this.implements__4;
    }

    public final int int__4() {
        return this.int__4;
    }

    public final int short__4() {
        return this.short__4;
    }

    public final int this__5() {
        return this.this__5;
    }

    /**
     * Fields start at 0 and null, so any value not set is built as 0, or null for the string. Each
     * setter returns the builder so calls can be chained.
     */
    public static final class Builder {

        private int catch__4;

        private String double__4;

        private int implements__4;

        private int import__4;

        private int int__4;

        private int short__4;

        private int this__5;

        public final Builder catch__4(int value) {
            this.int__4 = value;
            return this;
        }

        public final Builder double__4(int value) {
            this.catch__4 = value;
            return this;
        }

        public final Builder implements__4(int value) {
            this.implements__4 = value;
            return this;
        }

        public final Builder int__4(int value) {
            this.import__4 = value;
            return this;
        }

        public final Builder short__4(int value) {
            this.short__4 = value;
            return this;
        }

        public final Builder this__5(int value) {
            this.this__5 = value;
            return this;
        }

        public final Builder this__6(String value) {
            this.double__4 = value;
            return this;
        }

        /**
         * Copies all seven values into a new instance, so later setter calls on the builder do not
         * change a ReportInfo already built, and one builder can build several.
         */
        public final ReportInfo build() {
            ReportInfo reportInfo = new ReportInfo();
            reportInfo.this__5 = this.this__5;
            reportInfo.short__4 = this.short__4;
            reportInfo.implements__4 = this.implements__4;
            reportInfo.double__4 = this.double__4;
            reportInfo.catch__4 = this.catch__4;
            reportInfo.int__4 = this.int__4;
            reportInfo.import__4 = this.import__4;
            return reportInfo;
        }
    }
}
