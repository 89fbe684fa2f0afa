/*
 * Each test builds a parser with the fluent builder, parses a string array and checks the ok and
 * help flags, the options map, the positional arguments and the exact error texts. The tests share
 * no state. The only exception is the version test, which swaps System.out for a buffer and must
 * restore it before anything else prints.
 */
package io.ralvoza.argopt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ArgOptTest {
    private static OptionProperties.Builder props() {
        return OptionProperties.builder();
    }

    @Test
    void boolFlags() {
        var result = ArgOpt.builder()
                .boolOpt("verbose")
                .boolOpt("color", props().setDefaultValue(false).build())
                .boolOpt("quiet")
                .build().parse(new String[]{"--verbose"});
        assertTrue(result.isOk());
        // The map has verbose true from the flag and color false from its default. quiet was
        // neither passed nor given a default, so it is absent.
        assertEquals(Map.of("verbose", true, "color", false), result.getOpts());
    }

    @Test
    void stringOptions() {
        var parser = ArgOpt.builder().stringOpt("out").build();
        // The value is the next token verbatim, and a repeated option keeps the last value.
        var result = parser.parse(new String[]{"--out", "a", "-out", "-b"});
        // "-out" with a single dash still names the option, and "-b" is taken as its value rather
        // than as another option, so the last value wins.
        assertEquals(Map.of("out", "-b"), result.getOpts());

        result = parser.parse(new String[]{"--out"});
        assertFalse(result.isOk());
        // An option that needs a value but ends the array yields an error entry instead of an
        // exception.
        assertEquals(List.of("Invalid value for argument --out: This parameter requires a value"), result.getErrors());
    }

    @Test
    void intOptions() {
        var parser = ArgOpt.builder().intOpt("count").build();
        assertEquals(Map.of("count", 5), parser.parse(new String[]{"--count", "5"}).getOpts());

        var result = parser.parse(new String[]{"--count", "abc"});
        assertFalse(result.isOk());
        // The error text embeds the NumberFormatException message for the bad token.
        assertEquals(List.of("Invalid value for argument --count: For input string: \"abc\""), result.getErrors());
    }

    @Test
    void requiredOptions() {
        var result = ArgOpt.builder()
                .stringOpt("input", props().setRequired(true).build())
                .stringOpt("output", props().setRequired(true).setDefaultValue("tmp.txt").build())
                .build().parse(new String[0]);
        // Only input is reported, because output's default satisfies its required flag and also
        // appears in the options map.
        assertEquals(List.of("--input is required."), result.getErrors());
        assertEquals(Map.of("output", "tmp.txt"), result.getOpts());
    }

    @Test
    void positionalArguments() {
        var parser = ArgOpt.builder().boolOpt("v").setArgCount(1, 2).build();
        assertEquals(List.of("a", "-b"), parser.parse(new String[]{"-v", "a", "-b"}).getArgs());
        // Here "--" does not end option parsing: both it and the following "-v" come back as
        // positional arguments.
        assertEquals(List.of("--", "-v"), parser.parse(new String[]{"--", "-v"}).getArgs());

        var result = parser.parse(new String[]{"-v"});
        assertEquals(List.of("Minimum number of arguments is 1, but you passed: 0"), result.getErrors());
        // The options are still returned when the argument count is out of range.
        assertEquals(Map.of("v", true), result.getOpts());
        result = parser.parse(new String[]{"-v", "a", "b", "c"});
        assertEquals(List.of("Maximum number of arguments is 2, but you passed: 3"), result.getErrors());
        assertEquals(Map.of("v", true), result.getOpts());

        // The builder rejects a negative count, a negative maximum and a maximum below the minimum
        // before build is called.
        assertThrows(IllegalArgumentException.class, () -> ArgOpt.builder().setArgCount(-1));
        assertThrows(IllegalArgumentException.class, () -> ArgOpt.builder().setArgCount(0, -1));
        assertThrows(IllegalArgumentException.class, () -> ArgOpt.builder().setArgCount(2, 1));
    }

    @Test
    void unknownOption() {
        var result = ArgOpt.builder().boolOpt("v").build().parse(new String[]{"--nope"});
        assertEquals(List.of("Invalid value for argument --nope: Unknown parameter: nope"), result.getErrors());
        // An unknown option sets the help flag, so a caller such as the example's main prints the
        // help together with the errors.
        assertTrue(result.isHelp());
        assertFalse(result.isOk());
    }

    @Test
    void version() {
        var out = new ByteArrayOutputStream();
        var stdout = System.out;
        // Autoflush makes the printed version reach the buffer before the stream is restored.
        System.setOut(new PrintStream(out, true));
        try {
            var result = ArgOpt.builder().setVersionText("go 1.0").build().parse(new String[]{"--version"});
            assertFalse(result.isOk());
            assertFalse(result.isHelp());
        } finally {
            System.setOut(stdout);
        }
        // The buffer is checked only after System.out is restored, so a failure here cannot leave
        // output redirected.
        assertEquals("go 1.0" + System.lineSeparator(), out.toString());
    }
}
