package esign;

/**
 * Created once by a floor region before the first ProcessorRegistry is set; the setup it stands
 * for registers no processors, so the registry starts without handlers.
 */
public final class ProcessorSetup {
}
