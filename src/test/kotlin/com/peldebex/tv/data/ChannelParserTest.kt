/*
 * Plain JUnit tests of ChannelParser.parse on inline JSON, run without Robolectric. Each test
 * parses one document and checks the channel list it returns, or checks that ConfigException is
 * thrown.
 */
package com.peldebex.tv.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelParserTest {
    private fun parse(json: String) = ChannelParser.parse(json)

    @Test
    fun numbersFallBackToThePositionAndDuplicatesAreDropped() {
        val parsed = parse(
            """{"version":"v2","updated_at":"today","channels":[
              {"number":"7","name":"Seven","primary":"https://a.test/7"},
              {"number":0,"name":"Second","primary":"https://a.test/2"},
              {"number":7,"name":"Again","primary":"https://a.test/again"},
              {"number":1000,"name":"Fourth","primary":"https://a.test/4"}]}"""
        )
        // Trace: the string "7" is read as 7; 0 is rejected, so Second takes its position, 2; the
        // second 7 is dropped as a duplicate; 1000 falls back to position 4. The result is sorted
        // by number.
        assertEquals(listOf(2 to "Second", 4 to "Fourth", 7 to "Seven"), parsed.channels.map { it.number to it.name })
        assertEquals("v2", parsed.version)
        // The top-level updated_at is copied onto each channel.
        assertEquals("today", parsed.channels[0].updated)
    }

    @Test
    fun entriesWithoutNameOrValidPrimaryAreSkippedAndUrlsNormalised() {
        // A bare array is accepted as well, without a version. Entry 1 has a blank name, entry 2 a
        // non-http primary and entry 4 is not an object, so only entry 3 remains.
        val parsed = parse(
            """[{"number":1,"name":" ","primary":"https://a.test/1"},
               {"number":2,"name":"No primary","primary":"ftp://a.test/2"},
               {"number":3,"name":"Kept","primary":" https://a.test/3 ","backup":"/relative","logo":"http://a.test/l.png",
                "streamType":"DASH"},
               "not an object"]"""
        )
        val kept = parsed.channels.single()
        // The primary is trimmed. The relative backup becomes empty, so hasBackup is false. The
        // http logo is kept, and streamType is lower-cased.
        assertEquals("https://a.test/3", kept.primary)
        assertEquals("", kept.backup)
        assertFalse(kept.hasBackup)
        assertEquals("http://a.test/l.png", kept.logo)
        assertEquals("dash", kept.streamType)
        assertEquals("", parsed.version)
    }

    @Test
    fun enabledAcceptsBooleansNumbersAndWords() {
        // The first five values read as disabled: false, 0, "no", a word in Devanagari script and
        // a padded upper-case FALSE. The rest, including an empty string and null, leave the
        // channel enabled.
        val values = listOf("false", "0", "\"no\"", "\"बंद\"", "\" FALSE \"", "true", "1", "\"yes\"", "\"\"", "null")
        val json = values.mapIndexed { i, v -> """{"number":${i + 1},"name":"C$i","primary":"https://a.test/$i","enabled":$v}""" }
        val enabled = parse(json.joinToString(",", "[", "]")).channels.map { it.enabled }
        assertEquals(listOf(false, false, false, false, false, true, true, true, true, true), enabled)
    }

    @Test
    fun unchangedEmptyAndChannelLessInput() {
        // An unchanged answer carries no channels and is not an error, and its version still comes
        // through.
        val unchanged = parse("""{"unchanged":true,"version":"v3"}""")
        assertTrue(unchanged.unchanged)
        assertEquals(emptyList<Channel>(), unchanged.channels)
        assertEquals("v3", unchanged.version)
        // Blank text, an object without channels, a list whose only entry lacks a primary, and an
        // empty array all throw.
        for (bad in listOf("  ", """{"version":"v1"}""", """{"channels":[{"name":"x"}]}""", "[]")) {
            assertThrows(ChannelParser.ConfigException::class.java) { parse(bad) }
        }
    }
}
