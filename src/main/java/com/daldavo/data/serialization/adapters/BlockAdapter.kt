package com.daldavo.data.serialization.adapters

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.daldavo.data.serialization.responses.BlockResponse
import com.daldavo.domain.models.problem.form.Block
import com.daldavo.domain.models.problem.form.BlockType
import java.lang.reflect.Type

object BlockAdapter : JsonDeserializer<Block> {

    override fun deserialize(json: JsonElement,
                             typeOfT: Type?,
                             context: JsonDeserializationContext) =

            (context.deserialize<BlockResponse>(json, object : TypeToken<BlockResponse>() {}.type)
                    ?: throw JsonParseException("Required value is null of type '${BlockResponse::class}'."))
                    .run {
                        // Matching is exact and case-sensitive, so "Paragraph" or a null type
                        // falls through to the else branch.
                        Block(
                                name = name ?: "",
                                type = when (type) {
                                    "paragraph" -> BlockType.Paragraph
                                    "location" -> BlockType.Location
                                    "personal_data_ext" -> BlockType.PersonalDataExt
                                    "checkbox" -> BlockType.CheckBox
                                    "radio" -> BlockType.Radio
                                    "select" -> BlockType.Select
                                    "incident_pictures" -> BlockType.IncidentPictures
                                    "description_files" -> BlockType.DescriptionFiles
                                    "job_data" -> BlockType.JobData
                                    else -> {
                                        // An unknown block is only fatal when it has required fields
                                        if (fields.filter { it.value.required }.isNotEmpty()) {
                                            // For example, an unknown type "video" whose fields
                                            // map holds one entry with required set throws here,
                                            // which fails the whole parse rather than only this
                                            // block.
                                            throw JsonParseException("Undefined BlockType $type")
                                        } else {
                                            Log.e("Parse Error", "Undefined BlockType $type")
                                            // With no required fields, say "video" with only
                                            // optional entries, the error is logged and the block
                                            // is kept as BlockType.None, so parsing carries on.
                                            BlockType.None
                                        }
                                    }
                                },
                                fields = fields,
                                staticContent = staticContent,
                                order = order,
                                content = content ?: "",
                                `private` = `private` ?: false)
                    }
}
