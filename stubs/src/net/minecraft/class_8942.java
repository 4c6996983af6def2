package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/** Stand-in for Minecraft's ErrorReporter (intermediary class_8942): collects problems met while reading data. */
public interface class_8942 {

    void report(String problem);

    /** Stand-in for ErrorReporter.Logging (intermediary class_11340): logs what was reported when closed. */
    class class_11340 implements class_8942, AutoCloseable {
        private final Object context;
        private final Logger logger;
        private final List<String> problems = new ArrayList<>();

        public class_11340(Logger logger) {
            this("data", logger);
        }

        public class_11340(Object context, Logger logger) {
            this.context = context;
            this.logger = logger;
        }

        @Override
        public void report(String problem) {
            problems.add(problem);
        }

        @Override
        public void close() {
            if (!problems.isEmpty()) logger.warn("Problems loading {}: {}", context, problems);
        }
    }
}
