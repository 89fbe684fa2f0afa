/*
 * Parses a command line against named, typed options built up through the nested Builder, then
 * checks the positional arguments left over against a count range and renders usage text. parse
 * consumes leading dash-prefixed tokens as options until it meets a token that is "--" or has no
 * leading dash. It then fills defaults for options not given and reports missing required options
 * and count violations as error strings in the ParseResult. The help methods share makeHelp, which
 * lays out the header, a usage line, an aligned option table, the end text and any errors from an
 * earlier parse.
 */
package io.ralvoza.argopt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ArgOpt command line arguments parser.
 * <p>
 * Example:
 * <p>
 * Our library may be used to write convenient command line tools, for example: a web page downloader:
 */
public class ArgOpt {
    private final String prog;
    private final String header;
    /**
     * Keyed by option name without dashes. This is the builder's own HashMap, not a copy, so
     * options added to that builder after build() also appear here, and help lists options in
     * HashMap iteration order.
     */
    private final Map<String, Option> options;
    private final int minArgCount;
    private final int maxArgCount;
    private final String argName;
    private final String helpEndText;
    private final String versionText;

    /**
     * Builder:
     * <pre>{@code parser = ArgOpt.builder()
     *        .setHeader("Page downloader")
     *        .setProg("go")
     *        .stringOpt("output", builder()
     *            .setHelp("Select output format: text, html")
     *            .setDefaultValue("html").build())
     *        .boolOpt("interactive", builder()
     *          .setHelp("Enable interactive mode")
     *          .setDefaultValue(false).build())
     *        .build();
     * }</pre>
     * <p>
     * Parse opts:
     * <pre>{@code result = parser.parse(args);}</pre>
     */
    public static class Builder {
        private String prog = "PROG";
        private String header = "";
        private final Map<String, Option> options = new HashMap<>();
        private int minArgCount = 0;
        /**
         * Integer.MAX_VALUE stands for no upper bound; makeManyArgs then leaves the last argument
         * name out of the usage line.
         */
        private int maxArgCount = Integer.MAX_VALUE;
        private String argName = "ARG";
        private String helpEndText = "";
        private String versionText = "";

        public Builder setProg(String prog) {
            this.prog = prog;
            return this;
        }

        public Builder setHeader(String header) {
            this.header = header;
            return this;
        }

        /**
         * Fixes an exact count; for example, setArgCount(2) requires exactly two positional
         * arguments.
         */
        public Builder setArgCount(int argCount) {
            return setArgCount(argCount, argCount);
        }

        public Builder setArgCount(int minArgCount, int maxArgCount) {
            if (minArgCount < 0)
                throw new IllegalArgumentException("minimum argument count cannot be negative");

            if (maxArgCount < 0)
                throw new IllegalArgumentException("maximum argument count cannot be negative");

            // Once all three checks pass, 0 <= min <= max holds, so parse can never report both
            // the minimum and the maximum error at once.
            if (minArgCount > maxArgCount)
                throw new IllegalArgumentException("minimum argument count cannot be greater than maximum.");

            this.minArgCount = minArgCount;
            this.maxArgCount = maxArgCount;
            return this;
        }

        public Builder setArgName(@NotNull String argName) {
            Objects.requireNonNull(argName);
            this.argName = argName;
            return this;
        }

        public Builder setHelpEndText(@NotNull String helpEndText) {
            Objects.requireNonNull(helpEndText);
            this.helpEndText = helpEndText;
            return this;
        }

        public Builder setVersionText(@NotNull String versionText) {
            Objects.requireNonNull(versionText);
            this.versionText = versionText;
            return this;
        }

        public Builder boolOpt(@NotNull String name) {
            return boolOpt(name, OptionProperties.defaultOptions);
        }

        public Builder boolOpt(@NotNull String name, @NotNull OptionProperties opts) {
            Objects.requireNonNull(name);
            Objects.requireNonNull(opts);
            // A second option with the same name, of any type, replaces the first, because the map
            // is keyed by name alone.
            options.put(name, new BoolOption(opts));
            return this;
        }

        public Builder intOpt(@NotNull String name) {
            return intOpt(name, OptionProperties.defaultOptions);
        }

        public Builder intOpt(@NotNull String name, @NotNull OptionProperties opts) {
            Objects.requireNonNull(name);
            Objects.requireNonNull(opts);
            options.put(name, new IntegerOption(opts));
            return this;
        }

        public Builder stringOpt(@NotNull String name) {
            return stringOpt(name, OptionProperties.defaultOptions);
        }

        public Builder stringOpt(@NotNull String name, @NotNull OptionProperties opts) {
            Objects.requireNonNull(name);
            Objects.requireNonNull(opts);
            options.put(name, new StringOption(opts));
            return this;
        }

        public ArgOpt build() {
            return new ArgOpt(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private ArgOpt(Builder builder) {
        this.prog = builder.prog;
        this.header = builder.header;
        this.options = builder.options;
        this.minArgCount = builder.minArgCount;
        this.maxArgCount = builder.maxArgCount;
        this.argName = builder.argName;
        this.helpEndText = builder.helpEndText;
        this.versionText = builder.versionText;
    }

    /**
     * Prints help to STDOUT
     */
    public void printHelp() {
        printHelp(null);
    }

    /**
     * Prints help to STDOUT with <code>parser.parse(...)</code> result
     */
    public void printHelp(ParseResult parseResult) {
        // A help-only result from parse carries null errors, which makeHelp treats the same as no
        // errors.
        List<String> errors = parseResult == null ? null : parseResult.getErrors();
        System.out.print(makeHelp(errors));
    }

    /**
     * Returns help text.
     */
    public String help() {
        return makeHelp(null);
    }

    /**
     * Returns help text with <code>parser.parse(...)</code> result
     */
    public String help(@NotNull ParseResult parseResult) {
        return makeHelp(parseResult.getErrors());
    }

    /**
     * Parses the given array of arguments. If parsing succeeded <code>ParseResult.isOk()</code> will return <code>true</code>.
     *
     * @param args String[] - raw arguments
     * @return ParseResult
     */
    public ParseResult parse(String[] args) {
        Map<String, Object> opts = new HashMap<>();
        int next = 0;
        Map<String, Boolean> setParams = new HashMap<>();
        List<String> errors = new ArrayList<>();

        while (next < args.length) {
            String arg = args[next];
            try {
                // A bare "--" fails this test and falls through to the break below, so it stops
                // option parsing and is kept as the first positional argument.
                if (!arg.equals("--") && arg.startsWith("-")) {
                    // All leading dashes are removed, so -help, --help and ---help all match the
                    // checks below.
                    arg = trimLeftDash(arg);
                    // Returns before defaults or counts are examined; that result has null opts,
                    // args and errors.
                    if (arg.equals("help"))
                        return ParseResult.createHelp();

                    // The version text is printed here by parse itself, before the caller sees the
                    // result.
                    if (arg.equals("version")) {
                        printVersion();
                        return ParseResult.createVersion();
                    }

                    // Stays 0 only when no option name matched, since a match sets it to
                    // consumeCount + 1, which is at least 1.
                    int shift = 0;

                    for (Map.Entry<String, Option> entry : options.entrySet()) {
                        String paramName = entry.getKey();
                        Option param = entry.getValue();
                        if (paramName.equals(arg)) {
                            int consumeCount = param.getConsumeCount();
                            shift = consumeCount + 1;
                            // Checks that the value token exists. For "--output" as the only
                            // argument, next is 0 and consumeCount is 1, so 1 > 1 fails and the
                            // exception below becomes the error "Invalid value for argument
                            // --output: This parameter requires a value".
                            if (args.length > next + consumeCount) {
                                Object value = consumeCount == 0 ? param.makeValue(null) : param.makeValue(args[next + 1]);
                                // Repeating an option overwrites the earlier value.
                                opts.put(arg, value);
                                setParams.put(arg, true);
                            } else
                                throw new IllegalStateException("This parameter requires a value");
                            break;
                        }
                    }
                    if (shift == 0)
                        throw new IllegalArgumentException(String.format("Unknown parameter: %s", arg));

                    next += shift;
                    continue;
                }
            } catch (Exception e) {
                // Any exception here, including one thrown by makeValue or trimLeftDash, ends
                // parsing at once. The result has empty opts and args and this single error, and
                // defaults and argument counts are not checked.
                var errMessage = String.format("Invalid value for argument --%s: %s", arg, e.getMessage());
                errors.add(errMessage);
                return ParseResult.create(Collections.emptyMap(), Collections.emptyList(),errors);
            }
            // Reached for the first token that is "--" or lacks a leading dash. For ["--verbose",
            // "a", "--x"], next stops at 1 and both "a" and "--x" become positional arguments.
            break;
        }

        for (var entry : options.entrySet()) {
            String paramName = entry.getKey();
            Option param = entry.getValue();
            // Only options not given on the command line get defaults; a required option with a
            // non-null default is satisfied even when absent.
            if (!setParams.containsKey(paramName)) {
                OptionProperties paramOpts = param.getProperties();
                Object value = paramOpts.getDefaultValue();
                if (value == null) {
                    if (paramOpts.isRequired())
                        errors.add(String.format("--%s is required.", paramName));
                } else
                    opts.put(paramName, value);
            }
        }

        // Everything from the first non-option token on is positional.
        args = Arrays.copyOfRange(args, next, args.length);
        if (args.length < minArgCount)
            errors.add(String.format("Minimum number of arguments is %d, but you passed: %d", minArgCount, args.length));

        if (args.length > maxArgCount)
            errors.add(String.format("Maximum number of arguments is %d, but you passed: %d", maxArgCount, args.length));

        // create sets isHelp whenever errors is non-empty, so both missing options and count
        // errors make isOk false.
        return ParseResult.create(opts, Arrays.asList(args), errors);
    }

    /**
     * Trims leading dashes. For example, "--some-thing" => "some-thing"
     */
    static String trimLeftDash(String text) {
        int startIndex;
        // Needs at least one non-dash character. For "--some-thing" the loop stops at index 2, but
        // for "-" or "---" charAt runs past the end and throws StringIndexOutOfBoundsException,
        // which parse reports through its catch.
        for (startIndex = 0; text.charAt(startIndex) == '-'; startIndex++) ;
        return startIndex > 0 ? text.substring(startIndex) : text;
    }

    /**
     * The helper method to create a help string
     */
    private String makeHelp(@Nullable List<String> errors) {
        var builder = new StringBuilder();
        if (!header.isEmpty()) {
            builder.append(header);
            builder.append("\n\n");
        }
        StringBuilder line = new StringBuilder();
        // The usage line reads, for example, "USAGE: go OPTIONS [ARG1 ... ]". When no positional
        // arguments are allowed, makeArgHelp returns "" and the line ends in a trailing space.
        if (options.size() > 0)
            line.append("OPTIONS ");
        line.append(makeArgHelp());
        builder.append("USAGE: ");
        builder.append(prog);
        builder.append(' ');
        builder.append(line.toString());
        builder.append("\n\n");
        if (options.size() > 0) {
            builder.append("OPTIONS:\n");
            // The first pass finds the widest prefix so that every help text starts in one column;
            // each prefix begins with a tab, which counts as a single character here.
            int prefixSize = 0;
            boolean hasRequiredOption = false;
            for (var entry : options.entrySet()) {
                var opt = entry.getValue();
                int thisPrefixSize = opt.makeHelpPrefix(entry.getKey()).length();
                if (thisPrefixSize > prefixSize)
                    prefixSize = thisPrefixSize;
                // Remembered so the footnote explaining the "*" marker is printed only when some
                // option is required.
                hasRequiredOption |= opt.getProperties().isRequired();
            }
            // One extra column leaves at least one space between the widest prefix and its help.
            prefixSize++;

            for (var entry : options.entrySet()) {
                String name = entry.getKey();
                var opt = entry.getValue();
                // The same prefixSize goes to makeHelpRest, so continuation and default lines
                // align with the first help line.
                builder.append(Util.rightFilledString(opt.makeHelpPrefix(name), prefixSize));
                builder.append(opt.makeHelpRest(prefixSize));
            }
            if (hasRequiredOption)
                builder.append("\n\t* Required options\n");
        }

        if (!helpEndText.isEmpty()) {
            builder.append('\n');
            builder.append(helpEndText);
        }

        if (errors != null && errors.size() > 0) {
            builder.append("\nERRORS:\n");
            for (var error : errors)
                builder.append("\t- ").append(error).append('\n');
        }

        return builder.toString();
    }

    private String makeArgHelp() {
        // A max of 0 gives ""; a count of exactly one gives the bare name; otherwise the required
        // names are followed by optional ones in brackets. For min 2, max 3 this gives "ARG1 ARG2
        // [ARG]", and for the defaults 0 and Integer.MAX_VALUE it gives "[ARG1 ... ]".
        int optionalArgCount = maxArgCount - minArgCount;
        if (maxArgCount == 0) {
            return "";
        } else if (minArgCount == 1 && maxArgCount == 1) {
            return argName;
        } else {
            int argIndex = 1;
            var builder = new StringBuilder();
            if (minArgCount > 0)
                builder.append(makeArgs(minArgCount, argIndex, minArgCount));

            // Optional names are numbered on from the last required one.
            argIndex = minArgCount + 1;
            if (optionalArgCount > 0) {
                if (minArgCount > 0)
                    builder.append(' ');

                builder.append('[');
                builder.append(makeArgs(optionalArgCount, argIndex, maxArgCount));
                builder.append(']');
            }
            return builder.toString();
        }
    }

    private String makeArgs(int argCount, int argIndex, int maxCount) {
        var builder = new StringBuilder();
        // A lone name is unnumbered, two or three names are listed in full, and four or more
        // collapse to first ... last.
        if (argCount == 1) {
            builder.append(argName);
        } else if (argCount < 4) {
            builder.append(makeFewArgs(argIndex, maxCount));
        } else {
            builder.append(makeManyArgs(argName, argIndex, maxCount));
        }
        return builder.toString();
    }

    private String makeFewArgs(int argIndex, int maxCount) {
        var builder = new StringBuilder();
        builder.append(argName);
        builder.append(argIndex++);
        // Lists argIndex through maxCount inclusive; for example, (1, 3) gives "ARG1 ARG2 ARG3".
        for (; argIndex <= maxCount; argIndex++) {
            builder.append(" ");
            builder.append(argName);
            builder.append(argIndex);
        }
        return builder.toString();
    }

    private String makeManyArgs(String argName, int argIndex, int maxCount) {
        var text = argName + argIndex + " ... ";
        // For min 0 and max 5 this yields "[ARG1 ... ARG5]" in the usage line; with
        // Integer.MAX_VALUE the end is left open as "ARG1 ... ".
        if (maxCount < Integer.MAX_VALUE)
            text += argName + maxCount;
        return text;
    }

    private void printVersion() {
        // An empty version text still prints an empty line.
        System.out.println(versionText);
    }
}
