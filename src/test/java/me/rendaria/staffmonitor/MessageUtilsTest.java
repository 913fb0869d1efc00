/*
 * Checks that formatMessage turns a # hex code into a Bungee hex colour and &e into yellow, while
 * hex digits without # stay plain text.
 */
package me.rendaria.staffmonitor;

import static org.junit.Assert.assertEquals;

import me.rendaria.staffmonitor.utils.MessageUtils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.Test;

public class MessageUtilsTest {

    @Test
    public void hexColourNeedsItsHashAndOtherHexTextStays() {
        Bukkit.setServer(new Server());

        assertEquals(ChatColor.of("#FF8800") + "Hi " + ChatColor.YELLOW + "there", MessageUtils.formatMessage("#FF8800Hi &ethere"));
        assertEquals("Deadbeef, 123456", MessageUtils.formatMessage("Deadbeef, 123456"));
    }

}
