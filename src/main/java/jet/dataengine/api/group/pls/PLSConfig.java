package jet.dataengine.api.group.pls;

/**
 * One grant of record-level security: to a user (PLSGrant), a group (PLSGroup) or a role
 * (PLSRole). The value is the name granted to or, when the grant is controlled by a formula, the
 * formula whose value in each record gives that name.
 */
public interface PLSConfig {

    boolean isControlByFML();

    String getValue();
}
