package unnamed;

/** The invite-code screen's data model; the presenter posts the code itself. */
public final class EnterInviteModel {
}
