package jet.server.api;

/** Who a run is for, as a caller's server knows it; engines pass it on to the runs they start. */
public interface SecurityContext {
}
