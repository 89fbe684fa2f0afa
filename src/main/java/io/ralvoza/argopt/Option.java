/*
 * Base for typed options. Each subclass says how many tokens after its name parse consumes and how
 * that token becomes a value, while this class renders both halves of the option's help line from
 * the shared properties.
 */
package io.ralvoza.argopt;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Option {
    private final OptionProperties opts;

    Option(@NotNull OptionProperties opts) {
        this.opts = opts;
    }

    public OptionProperties getProperties() {
        return opts;
    }

    abstract int getConsumeCount();

    abstract Object makeValue(@Nullable String value);

    /**
     * Returns help prefix: arg type, name, etc. For example:
     * <p></p>
     * <pre>{@code --input STRING*}</pre>
     */
    public String makeHelpPrefix(@NotNull String optionName) {
        Objects.requireNonNull(optionName);
        var builder = new StringBuilder();
        builder.append("\t--");
        builder.append(optionName);
        // Options that take no value show no type label; otherwise the subclass's toString
        // supplies it, as in "\t--input STRING".
        if (getConsumeCount() > 0) {
            builder.append(' ');
            builder.append(toString());
        }
        if (getProperties().isRequired())
            builder.append("*");
        return builder.toString();
    }

    /**
     * Returns everything except help prefix. For example:
     * <p></p>
     * <pre>{@code : Input filename
     *        Default: kek.txt}</pre>
     */
    public String makeHelpRest(int prefixSize) {
        var builder = new StringBuilder();
        var props = getProperties();
        String help = props.getHelp();
        // OptionProperties defaults help to "", which is not null, so ": " and a newline are
        // printed even without help text.
        if (help != null) {
            String[] helpLines = help.split("\n");
            builder.append(": ");
            builder.append(helpLines[0]);
            builder.append('\n');
            // Continuation lines are indented by a tab, then prefixSize spaces, then one more
            // space, which lines them up under the first help line.
            for (int i = 1; i < helpLines.length; i++) {
                builder.append("\t");
                builder.append(Util.spaces(prefixSize));
                builder.append(" ");
                builder.append(helpLines[i]);
                builder.append('\n');
            }
        }

        if (props.getDefaultValue() != null) {
            builder.append("\t");
            builder.append(Util.spaces(prefixSize)).append(" Default: ");
            builder.append(props.getDefaultValue());
            builder.append('\n');
        }
        return builder.toString();
    }

}
