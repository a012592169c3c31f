/*
 * Plays console-style lines through the stub Server and compares everything printed to standard
 * output with an expected transcript. The constructor deletes the config and captures System.out
 * before the Server loads the plugin. run clears the capture and strips colour codes. set rewrites
 * one config key and then sends the reload command, so later lines use the new value.
 */
package com.mirerex.combatlogsmp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class CombatLogSMPTest {
    private static final Path CONFIG = Path.of("plugins/CombatLogSMP/config.yml");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Server server;

    CombatLogSMPTest() throws Exception {
        // Removed so that an earlier test's edits are not reused, because the stub's
        // saveDefaultConfig copies the bundled file only when none exists.
        Files.deleteIfExists(CONFIG);
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server();
    }

    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) server.execute(line);
        return out.toString("UTF-8").replaceAll("\u00a7.", "");
    }

    private void set(String setting) throws Exception {
        // The key before the colon matches a whole line, so "combat-time: 1" replaces that key's
        // line whatever its old value was.
        Files.writeString(CONFIG, Files.readString(CONFIG).replaceAll(setting.split(":")[0] + ":.*", setting));
        run("combatlog reload");
    }

    @Test
    void tagging() throws Exception {
        assertEquals("[bob] In combat!\n[alice] In combat!\n[dave] In combat!\n[carol] In combat!\n",
                run("hit alice bob", "hit bob alice", "shoot carol dave", "shoot erin erin"));
    }

    @Test
    void countdown() throws Exception {
        set("combat-time: 1");
        run("hit alice bob");
        // wait 2 runs 40 ticks, and each player's pair of countdown lines is expected twice before
        // both leave combat.
        String shown = "[bob] Combat: 1s\n".repeat(2) + "[alice] Combat: 1s\n".repeat(2);
        assertEquals(shown + shown + "[bob] Out of combat.\n[alice] Out of combat.\n", run("wait 2"));
    }

    @Test
    void combatLog() throws Exception {
        run("hit alice bob");
        String told = "alice logged out in combat!\n";
        // alice is still listed while her quit event runs, so the broadcast reaches her, bob and
        // the console; dave was never tagged, so his quit prints nothing.
        assertEquals("alice died\n" + told + "[alice] " + told + "[bob] " + told, run("quit alice", "quit dave"));
    }

    @Test
    void death() throws Exception {
        run("hit alice bob");
        assertEquals("alice died\nalice throws a pearl\nalice glides\n",
                run("kill alice", "pearl alice", "glide alice", "chat alice /home"));
    }

    @Test
    void elytraAndPearls() throws Exception {
        run("hit alice bob");
        assertEquals("[alice] No gliding!\n[alice] No pearls!\n", run("glide alice", "pearl alice"));
        set("block-elytra: false");
        assertEquals("alice glides\n[alice] No pearls!\n", run("glide alice", "pearl alice"));
        set("block-pearls: false");
        assertEquals("alice throws a pearl\n", run("pearl alice"));
    }

    @Test
    void commands() throws Exception {
        run("hit alice bob");
        assertEquals("[alice] Blocked in combat!\n", run("chat alice /HOMES x", "chat alice /msg"));
    }

    @Test
    void reload() throws Exception {
        // bob fails because the stub Player denies every permission; save makes onCommand return
        // false, so the usage text from plugin.yml is printed.
        assertEquals("[bob] No permission.\nCombatLogSMP reloaded.\n/combatlog reload\n",
                run("chat bob /combatlog reload", "combatlog reload", "combatlog save"));
    }
}
