package unnamed;

/** The strategy for Huawei's EMUI. */
public class EmuiStrategy extends DefaultStrategy {
}
