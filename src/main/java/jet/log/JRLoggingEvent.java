package jet.log;

import org.apache.log4j.spi.LoggingEvent;

/** A logged event an engine's memory appender kept: its message and throwable as log4j gave them. */
public class JRLoggingEvent extends LoggingEvent {
    public JRLoggingEvent(LoggingEvent e) {
        super(e.getFQNOfLoggerClass(), e.getLogger(), e.getTimeStamp(), e.getLevel(), e.getMessage(),
                e.getThreadName(), e.getThrowableInformation(), e.getNDC(), e.getLocationInformation(),
                e.getProperties());
    }
}
