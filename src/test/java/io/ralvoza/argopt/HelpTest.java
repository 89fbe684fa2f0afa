/*
 * These tests compare the exact help text from ArgOpt.help. A shared fixture supplies a header, a
 * program name, a required string option with two-line help, a boolean option with a default, one
 * to three arguments and end text.
 */
package io.ralvoza.argopt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HelpTest {
    private static ArgOpt parser() {
        return ArgOpt.builder()
                .setHeader("Fetcher")
                .setProg("fetch")
                .stringOpt("input", OptionProperties.builder()
                        .setHelp("Input file\nread whole").setRequired(true).build())
                .boolOpt("verbose", OptionProperties.builder()
                        .setHelp("Verbose mode").setDefaultValue(true).build())
                .setArgCount(1, 3)
                .setHelpEndText("See the docs.\n")
                .build();
    }

    @Test
    void helpWithErrors() {
        var parser = parser();
        var result = parser.parse(new String[]{"a"});
        // With only "a" passed, the required input is missing. The text shows the header, the
        // usage line, the aligned options with continuation lines, the default line and the
        // required-marker legend, then the end text and finally the error section.
        assertEquals("Fetcher\n\n"
                + "USAGE: fetch OPTIONS ARG [ARG2 ARG3]\n\n"
                + "OPTIONS:\n"
                + "\t--input STRING* : Input file\n"
                + "\t                  read whole\n"
                + "\t--verbose       : Verbose mode\n"
                + "\t                  Default: true\n"
                + "\n\t* Required options\n"
                + "\nSee the docs.\n"
                + "\nERRORS:\n"
                + "\t- --input is required.\n", parser.help(result));
    }

    @Test
    void helpRequest() {
        var parser = parser();
        var result = parser.parse(new String[]{"--help"});
        assertTrue(result.isHelp());
        // A plain --help request gives help with no error section.
        assertFalse(parser.help(result).contains("ERRORS:"));
    }

    @Test
    void usageLine() {
        // The usage line shows each argument count: one required argument, a required one plus
        // optional extras, an optional range, the unbounded default, and no arguments at all.
        assertEquals("USAGE: PROG ARG\n\n", ArgOpt.builder().setArgCount(1).build().help());
        assertEquals("USAGE: PROG ARG [ARG2 ARG3]\n\n", ArgOpt.builder().setArgCount(1, 3).build().help());
        assertEquals("USAGE: PROG [ARG1 ... ARG5]\n\n", ArgOpt.builder().setArgCount(0, 5).build().help());
        assertEquals("USAGE: PROG [ARG1 ... ]\n\n", ArgOpt.builder().build().help());
        assertEquals("USAGE: PROG \n\n", ArgOpt.builder().setArgCount(0).build().help());
    }
}
