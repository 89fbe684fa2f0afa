package io.ralvoza.argopt;

/**
 * You can set for any option:
 * <ul>
 * <li>A default value
 * <li>The "required" flag
 * <li>A help text
 * </ul>
 * For example:
 * <pre>{@code ArgOpt.builder()
 *   .stringOpt("input",     builder().setHelp("Input filename")     .setRequired(true).build())
 *   .stringOpt("output",    builder().setHelp("Output filename")    .setDefaultValue("tmp.txt").build())
 *   .boolOpt  ("verbosity", builder().setHelp("Enable verbose mode").setDefaultValue(true).build())
 *   .build();
 * }</pre>
 */
public class OptionProperties {
    /**
     * Shared by every option added without properties: not required, empty help and no default.
     */
    public final static OptionProperties defaultOptions = new OptionProperties(new Builder());

    private final boolean required;
    private final String help;
    private final Object defaultValue;

    public static class Builder {
        private boolean required = false;
        /**
         * Empty rather than null, so help still prints a ": " line for the option.
         */
        private String help = "";
        private Object defaultValue = null;

        public Builder setRequired(boolean required) {
            this.required = required;
            return this;
        }

        public Builder setHelp(String help) {
            this.help = help;
            return this;
        }

        /**
         * The value is not checked against the option type and goes into the parse result as
         * given; 5 on a string option yields an Integer.
         */
        public Builder setDefaultValue(Object defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public OptionProperties build() {
            return new OptionProperties(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isRequired() {
        return required;
    }

    public String getHelp() {
        return help;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    private OptionProperties(Builder builder) {
        this.required = builder.required;
        this.help = builder.help;
        this.defaultValue = builder.defaultValue;
    }
}
