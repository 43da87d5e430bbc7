/*
 * Checks ServerStateData through its public setters and its NBT round trip. Roleplay names are
 * trimmed, and a blank or null name removes the entry. The close reason is trimmed and falls back
 * to a fixed French default when blank, and save followed by load keeps the closed flag, the
 * reason and the names.
 */
package fr.brivebex.eryndorrp.temporaryserv.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/** The rules of the server state: names, close reason, and the NBT written to the overworld's saved data. */
class ServerStateDataTest {
    /**
     * Compared with assertEquals, so this has to be the exact default string, accents included.
     */
    static final String DEFAULT_REASON = "Le serveur est actuellement fermé par l'administration.";
    /**
     * Random for each test instance; the tests rely only on a and b being two different keys.
     */
    final UUID a = UUID.randomUUID();
    final UUID b = UUID.randomUUID();

    @Test
    void blankRoleplayNamesRemoveTheEntryAndNamesAreTrimmed() {
        ServerStateData data = new ServerStateData();
        data.setRPName(a, "  Aldric ");
        assertEquals("Aldric", data.getRPName(a));
        // A change must mark the data dirty, since saved data is only written when it is dirty.
        assertTrue(data.isDirty());
        data.setRPName(a, "   ");
        assertNull(data.getRPName(a));
        data.setRPName(b, "Bran");
        data.setRPName(b, null);
        assertNull(data.getRPName(b));
    }

    @Test
    void closeReasonFallsBackToTheDefaultWhenBlankAndIsTrimmed() {
        ServerStateData data = new ServerStateData();
        assertEquals(DEFAULT_REASON, data.getCloseReason());
        data.setClosed(true, " Travaux ");
        assertEquals("Travaux", data.getCloseReason());
        data.setClosed(true, "  ");
        assertEquals(DEFAULT_REASON, data.getCloseReason());
        // Reopening with a null reason still reads back as the default, so the getter gives no
        // null here.
        data.setClosed(false, null);
        assertEquals(DEFAULT_REASON, data.getCloseReason());
    }

    @Test
    void saveThenLoadKeepsTheStateAndAnEmptyTagGivesAnOpenServer() {
        ServerStateData data = new ServerStateData();
        data.setClosed(true, "Travaux");
        data.setRPName(a, "Aldric");
        data.setRPName(b, "Bran");
        // b is removed before saving, so the loaded copy must have no name for it.
        data.resetRPName(b);

        // A fresh tag is filled by save and read straight back by load, so the two must agree key
        // for key; no registry lookup is supplied.
        ServerStateData loaded = ServerStateData.load(data.save(new CompoundTag(), null), null);
        assertTrue(loaded.isClosed());
        assertEquals("Travaux", loaded.getCloseReason());
        assertEquals("Aldric", loaded.getRPName(a));
        assertNull(loaded.getRPName(b));

        // An empty tag, as for a world with no state saved yet, must load as an open server with
        // the default reason.
        ServerStateData empty = ServerStateData.load(new CompoundTag(), null);
        assertFalse(empty.isClosed());
        assertEquals(DEFAULT_REASON, empty.getCloseReason());
    }
}
