package io.ralvoza.argopt;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Parse result.
 * Methods <code>isHelp</code> and <code>getErrors</code> describe results of parsing.
 * If <code>isHelp</code> is true, help flag was passed to the opts or parsing failed. If <code>errors.size() > 0</code>, parsing was incomplete.
 * Option values are kept in the map `getOpts()` and raw arguments are stored in the list  <code>getArgs()</code>
 * @see ArgOpt#parse(String[])
 */
public class ParseResult {
    private final Map<String, Object> opts;
    private final List<String> args;
    private final List<String> errors;
    private final boolean isHelp;
    private final boolean isVersion;

    public static ParseResult create(@NotNull Map<String, Object> opts, @NotNull List<String> args, @NotNull List<String> errors) {
        // Any error also sets isHelp, so callers can show help for both errors and help requests.
        return new ParseResult(opts, args, errors, errors.size() > 0, false);
    }

    public static ParseResult createHelp() {
        // opts, args and errors are null here, so check isHelp before reading them.
        return new ParseResult(null, null, null, true, false);
    }

    public static ParseResult createVersion() {
        return new ParseResult(Collections.emptyMap(), Collections.emptyList(), Collections.emptyList(),false,true);
    }

    public Map<String, Object> getOpts() {
        return opts;
    }

    public List<String> getArgs() {
        return args;
    }

    public List<String> getErrors() {
        return errors;
    }

    public boolean isHelp() {
        return isHelp;
    }

    public boolean isOk() {
        // isHelp is tested first, so a help result never reaches errors.size() on null. A version
        // result is neither ok nor help.
        return !isHelp && !isVersion && errors.size() == 0;
    }

    ParseResult(Map<String, Object> opts, List<String> args, List<String> errors, boolean isHelp, boolean isVersion) {
        this.opts = opts;
        this.args = args;
        this.errors = errors;
        this.isHelp = isHelp;
        this.isVersion = isVersion;
    }
}
