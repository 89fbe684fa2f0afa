/*
 * Declares an option that takes the token after its name and keeps it unchanged as a string value.
 */
package io.ralvoza.argopt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A string option.
 *
 * <pre>{@code ArgOpt.builder().stringOpt("input");
 * ArgOpt.builder().stringOpt("input", OptionProperties.builder()
 *     .setRequired(true)
 *     .setHelp("Input filename")
 *     .setDefaultValue("tmp.txt")
 *     .build());
 * }</pre>
 */
public class StringOption extends Option {

    StringOption(@NotNull OptionProperties opts) {
        super(opts);
    }

    @Override
    public int getConsumeCount() {
        // parse reads exactly one following token for this option.
        return 1;
    }

    @Override
    public Object makeValue(@Nullable String value) {
        // parse passes the following command-line token here, with no conversion or check.
        return value;
    }

    @Override
    public String toString() {
        return "STRING";
    }
}
