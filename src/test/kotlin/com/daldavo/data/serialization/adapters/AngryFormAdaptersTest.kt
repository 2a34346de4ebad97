/*
 * Tests the app's Gson, taken from the Koin context that AppTest starts, in both directions. The
 * filled form (stages, steps, blocks and fields) is written as nested JSON objects, and schema
 * JSON is read into Field, Block and StaticElement kinds. An unknown type reads as a None kind,
 * but parsing fails with JsonParseException when that element is required. Robolectric is needed
 * because AppTest starts the real App.
 */
package com.daldavo.data.serialization.adapters

import com.daldavo.domain.models.problem.form.Block
import com.daldavo.domain.models.problem.form.BlockType
import com.daldavo.domain.models.problem.form.Field
import com.daldavo.domain.models.problem.form.FieldType
import com.daldavo.domain.models.problem.form.Options
import com.daldavo.domain.models.problem.form.StaticElement
import com.daldavo.domain.models.problem.form.StaticType
import com.daldavo.domain.models.problem.form.output.OutputAngryForm
import com.daldavo.domain.models.problem.form.output.OutputBlock
import com.daldavo.domain.models.problem.form.output.OutputField
import com.daldavo.domain.models.problem.form.output.OutputStage
import com.daldavo.domain.models.problem.form.output.OutputStep
import com.daldavo.mobile.AppTest
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The app's Gson reading the appeal form's schema and writing the filled form. */
@RunWith(RobolectricTestRunner::class)
class AngryFormAdaptersTest : AppTest() {
    /**
     * A getter, so each access asks the Koin context that startApp set up for the current test.
     */
    private val gson: Gson get() = GlobalContext.get().get()

    /**
     * The reified type lets calls read as read<Field>(json) while still passing Gson a class
     * token.
     */
    private inline fun <reified T> read(json: String): T = gson.fromJson(json, T::class.java)

    @Test
    fun `the filled form is written as stages, steps, blocks and field values, leaving out missing ones`() {
        val id = UUID.randomUUID()
        // Only the field values appear in the expected JSON; the shared UUID and both booleans are
        // not written, and an empty string is kept.
        val block = OutputBlock(mutableMapOf(
            "incidentPictures" to OutputField(id, listOf(7, 9), false, true),
            "reason" to OutputField(id, "", true, false),
        ))
        // The null stage and null step are expected to be left out of the output entirely.
        val form = OutputAngryForm(mutableMapOf(
            "stage1" to OutputStage(mutableMapOf("step1" to OutputStep(mutableMapOf("photos" to block)), "step2" to null)),
            "stage2" to null,
        ))
        // Compared as an exact string, so the key order must follow the insertion order of the
        // mutableMapOf maps.
        assertEquals("""{"stage1":{"step1":{"photos":{"incidentPictures":[7,9],"reason":""}}}}""", gson.toJson(form))
    }

    @Test
    fun `schema fields, blocks and static elements map to their kinds`() {
        // A "simple" field with a string default, here "55.7", is expected to read as Coordinates,
        // so the kind depends on the default and not only on type.
        assertEquals(FieldType.Coordinates, read<Field>("""{"name":"lat","type":"simple","default":"55.7"}""").type)
        // A default that is a list of label/value objects makes the field a Select, becomes its
        // options, and leaves default null.
        read<Field>("""{"name":"district","type":"simple","placeholder":"Район","default":[{"label":"Южный","value":"3"}]}""").let {
            assertEquals(FieldType.Select, it.type)
            assertEquals(listOf(Options("Южный", "3")), it.options)
            assertNull(it.default)
        }
        assertEquals(FieldType.Simple, read<Field>("""{"name":"street","type":"autocomplete","placeholder":"Улица"}""").type)
        // An unknown type such as "slider" reads as None when optional, but the same field with
        // required true fails to parse.
        assertEquals(FieldType.None, read<Field>("""{"name":"x","type":"slider"}""").type)
        assertThrows(JsonParseException::class.java) { read<Field>("""{"name":"x","type":"slider","required":true}""") }

        // The %s is filled by format(false) or format(true) to set the inner field's required
        // flag.
        val fields = """"fields":{"x":{"name":"x","type":"simple","required":%s}},"staticContent":{},"order":[]"""
        assertEquals(BlockType.None, read<Block>("""{"name":"b","type":"gallery",${fields.format(false)}}""").type)
        assertThrows(JsonParseException::class.java) { read<Block>("""{"name":"b","type":"gallery",${fields.format(true)}}""") }

        // The schema's capitalised XField, YField and ZField keys are expected in xField, yField
        // and zField.
        read<StaticElement>("""{"type":"map_pointer","districtField":"district","XField":"lat","YField":"lon","ZField":"zoom"}""").let {
            assertEquals(StaticType.MapPointer, it.type)
            assertEquals(listOf("district", "lat", "lon", "zoom"), listOf(it.districtField, it.xField, it.yField, it.zField))
        }
        assertEquals(StaticType.None, read<StaticElement>("""{"type":"banner","content":"x"}""").type)
    }
}
