package io.ralvoza.argopt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * There is how to run the magic command with the --verbose flag:
 * <pre>{@code
 * $ magic --verbose
 * }</pre>
 * Configuration of boolean option:
 * <pre>{@code ArgOpt.builder()
 *       .boolOpt("verbose", OptionProperties.builder().setHelp("Enable verbose mode").build());
 * }</pre>
 */
public class BoolOption extends Option {

    BoolOption(@NotNull OptionProperties opts) {
        super(opts);
    }

    @Override
    public int getConsumeCount() {
        // A flag takes no value token and is shown in help without a type.
        return 0;
    }

    @Override
    public Object makeValue(@Nullable String value) {
        // Always true, so a flag can only switch on; false can only come from a default.
        return true;
    }

    @Override
    public String toString() {
        return "BOOL";
    }
}
