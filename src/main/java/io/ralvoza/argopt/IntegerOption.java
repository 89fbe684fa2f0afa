package io.ralvoza.argopt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An integer option.
 *
 * <pre>{@code ArgOpt.builder().intOpt("count", OptionProperties.builder()
 *     .setHelp("Number of retries")
 *     .setDefaultValue(3)
 *     .build());
 * }</pre>
 */
public class IntegerOption extends Option {

    IntegerOption(@NotNull OptionProperties opts) {
        super(opts);
    }

    @Override
    public int getConsumeCount() {
        // Consumes exactly the token after the option name.
        return 1;
    }

    @Override
    public Object makeValue(@Nullable String value) {
        // A token that is not a number throws NumberFormatException, which parse reports.
        return Integer.parseInt(value);
    }

    @Override
    public String toString() {
        return "INT";
    }
}
