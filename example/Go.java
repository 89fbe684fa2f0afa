import io.ralvoza.argopt.ArgOpt;
import io.ralvoza.argopt.OptionProperties;

/**
 * The page downloader from ArgOpt's Javadoc. It parses its arguments and prints them; it downloads
 * nothing.
 * <pre>{@code java -cp target/classes example/Go.java --output text --retries 5 https://example.com}</pre>
 */
public class Go {
    public static void main(String[] args) {
        var parser = ArgOpt.builder()
                .setHeader("Page downloader")
                .setProg("go")
                .setArgName("URL")
                .setArgCount(1)
                .setVersionText("go 1.0")
                .stringOpt("output", OptionProperties.builder()
                        .setHelp("Select output format: text, html")
                        .setDefaultValue("html").build())
                .boolOpt("interactive", OptionProperties.builder()
                        .setHelp("Enable interactive mode")
                        .setDefaultValue(false).build())
                .intOpt("retries", OptionProperties.builder()
                        .setHelp("Number of retries")
                        .setDefaultValue(3).build())
                .build();
        var result = parser.parse(args);
        // A help request or an error shows help with the errors; after --version parse has
        // already printed the version.
        if (result.isHelp())
            parser.printHelp(result);
        else if (result.isOk()) {
            System.out.println("Options: " + result.getOpts());
            System.out.println("Arguments: " + result.getArgs());
        }
    }
}
