package jet.util;

/**
 * Marks an engine whose threads share the CPU tokens of CPUToken.
 */
public interface tokenChecker {
}
