// Stand-in host: slf4j-Anbindung, wie sie das Spiel mitbringt. Jede Logzeile geht als [log] auf die Konsole.
package standin;

import org.slf4j.ILoggerFactory;
import org.slf4j.IMarkerFactory;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.BasicMarkerFactory;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;
import org.slf4j.helpers.NOPMDCAdapter;
import org.slf4j.spi.MDCAdapter;
import org.slf4j.spi.SLF4JServiceProvider;

public final class LogDienst implements SLF4JServiceProvider {
    private final ILoggerFactory fabrik = Zeilen::new;
    private final IMarkerFactory marken = new BasicMarkerFactory();
    private final MDCAdapter mdc = new NOPMDCAdapter();

    @Override
    public ILoggerFactory getLoggerFactory() {
        return fabrik;
    }

    @Override
    public IMarkerFactory getMarkerFactory() {
        return marken;
    }

    @Override
    public MDCAdapter getMDCAdapter() {
        return mdc;
    }

    @Override
    public String getRequestedApiVersion() {
        return "2.0.99";
    }

    @Override
    public void initialize() {
    }

    private static final class Zeilen extends LegacyAbstractLogger {
        Zeilen(String name) {
            this.name = name;
        }

        /**
         * Trace and debug are fixed off, and info, warn and error fixed on; no logging
         * configuration is read, unlike the game's own binding, whose levels come from its
         * configuration.
         */
        @Override
        public boolean isTraceEnabled() {
            return false;
        }

        @Override
        public boolean isDebugEnabled() {
            return false;
        }

        @Override
        public boolean isInfoEnabled() {
            return true;
        }

        @Override
        public boolean isWarnEnabled() {
            return true;
        }

        @Override
        public boolean isErrorEnabled() {
            return true;
        }

        @Override
        protected String getFullyQualifiedCallerName() {
            return null;
        }

        @Override
        protected void handleNormalizedLoggingCall(Level stufe, Marker marke, String text, Object[] args, Throwable fehler) {
            String zeile = MessageFormatter.basicArrayFormat(text, args);
            Konsole.melde("log", (stufe == Level.INFO ? "" : stufe + " ") + zeile + (fehler == null ? "" : " (" + fehler + ")"));
        }
    }
}
