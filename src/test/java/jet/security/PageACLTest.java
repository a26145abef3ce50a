/*
 * Checks PageACL lookups, both by key alone and through SecurityData, and the renumbering
 * PageFilter applies to the pages it keeps. Pages with no entry in the access map go to every key,
 * and one entry may name several comma-separated keys.
 */
package jet.security;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import jet.cs.jacl.SecurityData;
import jet.datastream.Communicator;

/** The rules of page access lists: public pages, keys of groups, and a filter's own numbering. */
public class PageACLTest {

    @Test
    public void keysSeeTheirPagesAndThePublicOnesAndAFilterRenumbersThem() {
        Map access = new HashMap();
        access.put(Integer.valueOf(2), "ann");
        access.put(Integer.valueOf(3), "Sales, bo");
        // Four pages: 2 belongs to ann, 3 to both Sales and bo, and 1 and 4 have no entry, so
        // every key gets them.
        PageACL acl = new PageACL(access, 4);
        assertArrayEquals(new int[] {1, 2, 4}, acl.get("ann"));
        assertArrayEquals(new int[] {1, 3, 4}, acl.get("Sales"));
        SecurityData sd = new SecurityData();
        sd.addUser("ann");
        sd.addToGroup("ann", "Sales");
        // Through SecurityData, ann also gets page 3 of its group Sales. cy, unknown there, gets
        // null.
        assertArrayEquals(new int[] {1, 2, 3, 4}, acl.get("ann", sd));
        assertNull(acl.get("cy", sd));

        // Every method of this proxy returns acl, so PageFilter reads this list from the
        // communicator.
        Communicator all = (Communicator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {Communicator.class}, (proxy, m, args) -> acl);
        // Keeping ann's pages 1, 2 and 4 renumbers them 1, 2 and 3. Old page 4 becomes 3, which is
        // why Sales now sees 1 and 3.
        PageACL shown = new PageFilter(all, acl.get("ann")).getPageACL();
        assertArrayEquals(new int[] {1, 3}, shown.get("Sales"));
        assertArrayEquals(new int[] {1, 2, 3}, shown.get("ann"));
    }

    @Test
    public void aUserSeesThePagesOfItsGroupsParentGroupsAndOfTheRolesOfItsGroups() {
        Map access = new HashMap();
        access.put(Integer.valueOf(2), "Staff");
        access.put(Integer.valueOf(3), "Manager");
        PageACL acl = new PageACL(access, 3);
        SecurityData sd = new SecurityData();
        sd.addUser("ann");
        sd.addToGroup("ann", "Sales");
        sd.addToGroup("Sales", "Staff");
        sd.addToRole("Sales", "Manager");
        // Sales belongs to Staff and holds the Manager role, so ann reaches pages 2 and 3 as well
        // as the open page 1.
        assertArrayEquals(new int[] {1, 2, 3}, acl.get("ann", sd));
    }
}
