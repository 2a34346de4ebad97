/*
 * Loads a dynamic problem-report form, turns each of its steps into adapter items, collects the
 * user's answers and sends them. Answers live in a nested output tree addressed as
 * stage.step.block.field, with paths resolved by name or UUID against the loaded form. The UI
 * should call registerStage and registerStep before parseContent, because parseContent registers
 * blocks, which seeds fields with defaults, and registerBlock does nothing when its stage or step
 * is missing. Every registerData call rewrites one field and revalidates its step. nextStep
 * validates the current step, emits Valid on success, and then publishes that step's snapshot;
 * send posts the whole tree.
 */
package com.daldavo.mobile.ui.report_problem.angry_form

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.extensions.String.lastSegment
import com.daldavo.core.extensions.String.toLowerCamelCase
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.ifSuccess
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.form.AngryForm
import com.daldavo.domain.models.problem.form.Block
import com.daldavo.domain.models.problem.form.BlockType
import com.daldavo.domain.models.problem.form.ContentType
import com.daldavo.domain.models.problem.form.Field
import com.daldavo.domain.models.problem.form.FieldType
import com.daldavo.domain.models.problem.form.StaticElement
import com.daldavo.domain.models.problem.form.StaticType
import com.daldavo.domain.models.problem.form.Step
import com.daldavo.domain.models.problem.form.output.OutputAngryForm
import com.daldavo.domain.models.problem.form.output.OutputBlock
import com.daldavo.domain.models.problem.form.output.OutputField
import com.daldavo.domain.models.problem.form.output.OutputStage
import com.daldavo.domain.models.problem.form.output.OutputStep
import com.daldavo.mobile.R
import com.daldavo.mobile.ui.report_problem.angry_form.step.adapter.AngryFormAdapter
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class ReportProblemAngryFormViewModel(
    private val repository: MainRepository
) : ViewModel() {

    /**
     * Simple fields with these names become SimpleRich items in parseField.
     */
    private val richTextKeys = setOf(
        "description",
        "chief",
        "private_info"
    )

    /**
     * Simple fields with these names become SimpleCyrillic items, unless they are also rich-text
     * keys, since that check comes first.
     */
    private val cyrillicTextKeys = setOf(
        "nicknameFirst",
        "nicknameSecond"
    )

    /**
     * Values of the toggle field that hide the category and activity selects in
     * copyWithHiddenFieldsIfExists.
     */
    private val organizationCollapseOptions = setOf(
        "extrabudgetary",
        "no_type"
    )

    /**
     * The toggle value that shows the category and activity selects again.
     */
    private val organizationExpandOption = "budget"

    /**
     * These selects start out registered as "-" and invisible, so the validate check, which needs
     * a required field to be visible, skips them until they are shown.
     */
    private val hiddenOrganizationFields = setOf(
        "category",
        "activity"
    )

    /**
     * The toggle select is not preselected to its first option when it has no default.
     */
    private val toggleOrganizationField = "type"

    /**
     * A Files field with this name gets true as its last constructor argument; every other Files
     * field gets false there.
     */
    private val privateFilesField = "files"

    /**
     * Indexed by step number minus one in getStepIcon, so "step1" maps to the first icon.
     */
    private val stepIcons = listOf(
        R.drawable.ic_applicant,
        R.drawable.ic_employer,
        R.drawable.ic_about_problem,
        R.drawable.ic_problem_ask
    )

    /**
     * Starts in loading; path lookups and registration do nothing useful until this holds a
     * success.
     */
    private val _angryForm: MutableStateFlow<ResultWrapper<AngryForm>> = MutableStateFlow(ResultWrapper.loading())
    val angryForm: StateFlow<ResultWrapper<AngryForm>> = _angryForm.asStateFlow()

    /**
     * See saveCurrentData()
     * Content: fieldId : OutputField
     */
    private val _currentData = MutableSharedFlow<Map<UUID, OutputField>>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * With replay 1 and DROP_OLDEST, tryEmit always succeeds and a late collector gets only the
     * newest snapshot.
     */
    val currentData = _currentData.asSharedFlow()

    /**
     * The answers tree that send posts; reset replaces it with an empty one.
     */
    private var output = OutputAngryForm()

    /**
     * Attached file ids per field UUID, kept in attach order; a copy of the list is written into
     * the output on each change.
     */
    private val attachedFileIds: MutableMap<UUID, MutableList<Int>> = mutableMapOf()
    /**
     * Reverse lookup so the UI can find the file id for an image it already attached.
     */
    private val imageUriToId: MutableMap<Uri, Int> = mutableMapOf()


    /**
     * Buffered, so an event sent while nobody collects is kept; each event goes to one collector
     * only.
     */
    private val _singleEvent = Channel<SingleEvent>(Channel.BUFFERED)
    val singleEvent = _singleEvent.receiveAsFlow()

    /**
     * Indicates whether the step was success validated or not.
     *
     * Notes:
     * - Maps<StepName, IsSuccess>
     */
    private var _isValid: MutableSharedFlow<Map<String, Boolean>> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * The replay keeps only the last emitted single-entry map, so it holds the result of the most
     * recently validated step only.
     */
    val isValid = _isValid.asSharedFlow()


    /**
     * Null until send is called; reset sets it back to null.
     */
    private val _sendAngryForm: MutableStateFlow<ResultWrapper<Any>?> = MutableStateFlow(null)
    val sendAngryForm: StateFlow<ResultWrapper<Any>?> = _sendAngryForm.asStateFlow()


    /**
     * Set through setCurrentStep; nextStep, checkIsValid and saveCurrentData all read it.
     */
    private var currentStep: String? = null


    /**
     * Public methods
     */
    fun loadAngryForm(categoryId: Int) {
        // The result replaces the loading state once the repository call returns.
        viewModelScope.launch {
            _angryForm.update {
                ResultWrapper.loading()
            }
            _angryForm.update {
                repository.getAngryForm(categoryId)
            }
        }
    }

    /**
     * Save data before go to next step
     */
    fun nextStep() {
        viewModelScope.launch {
            // validate emits synchronously, so the replay cache read next already holds the
            // current step's result.
            checkIsValid()

            // Only an explicit false blocks; a null currentStep, which looks up a null key, counts
            // as valid.
            if (
                _isValid
                    .replayCache
                    .getOrNull(0)
                    ?.get(currentStep) != false
            ) {
                _singleEvent.send(SingleEvent.Valid)
            }

            // The snapshot is published whether or not the step passed validation.
            saveCurrentData()
        }
    }

    /**
     * Emits whether the step is fully success validated
     */
    private fun validate(stepName: String) {
        // The name resolves to "stage.step" through getPathByName; its first two segments address
        // the step in the output tree.
        val path = getPathByName(stepName).split(".")
        val stageName = path[0]
        val currentStep = path[1]
        // The step stays valid unless a required, visible field holds "" or an empty collection.
        // For example, a required visible field with value listOf() fails it, while a hidden field
        // holding "-" is ignored. A stage or step missing from the output also leaves it true.
        var isValid = true

        output
            .stages[stageName]
            ?.steps
            ?.get(currentStep)
            ?.let { ost ->
                ost.blocks.forEach { _, block ->

                    block.fields.forEach { (_, field) ->
                        if (field.isRequired && (field.value == "" || (field.value as? Collection<*>)?.isEmpty() == true) && field.isVisible) {
                            isValid = false
                        }
                    }
                }
            }

        // A new single-entry map replaces the replayed one, so results for earlier steps are not
        // kept.
        _isValid.tryEmit(
            mutableMapOf(stepName to isValid)
        )
    }

    /**
     * Flattens the fields of every block in the step into one map keyed by field id; a field in a
     * later block overwrites one in an earlier block with the same id.
     */
    private fun getCurrentData(stepName: String): Map<UUID, OutputField> {
        val currentData: MutableMap<UUID, OutputField> = mutableMapOf()
        val path = getPathByName(stepName).split(".")
        val stageName = path.getOrNull(0)
        val currentStep = path.getOrNull(1)

        // An unresolvable name gives a path with fewer than two segments, so the result is empty.
        if (stageName == null || currentStep == null) {
            return emptyMap()
        }

        output
            .stages[stageName]
            ?.steps
            ?.get(currentStep)
            ?.let { ost ->
                ost.blocks.forEach { _, block ->
                    currentData.putAll(
                        block
                            .fields
                            .map { (_, f) ->
                            f.id to f
                        }
                            .toMap()
                    )

                }
            }

        return currentData
    }


    /**
     * save current stage output data
     */
    fun saveCurrentData() {
        // With no current step nothing is emitted and the replay keeps its previous snapshot.
        currentStep?.let { stepName ->
            _currentData.tryEmit(getCurrentData(stepName))
        }
    }

    /**
     * Returns the first step with this name across all stages, or null while the form is not
     * loaded.
     */
    fun getStepByName(name: String): Step? {
        // The steps of every stage are searched, as the pager holds them all.
        _angryForm.value.ifSuccess?.data?.let { form ->
            form.stages.flatMap { it.steps }.forEach { step ->
                if (step.name == name) {
                    return step
                }
            }
        }

        return null
    }


    fun registerStage(stage: String) {
        // For a stage, getPathByName returns just the stage name.
        val name = getPathByName(stage)

        // Registering an existing stage again replaces it with an empty one, which drops its
        // steps.
        output.stages[name] = OutputStage()
    }

    fun registerStep(step: String) {
        // A step path is "stage.step", so first and last give the stage and step names.
        val path = getPathByName(step).split(".")
        val stageName = path.first()
        val stepName = path.last()

        // Does nothing when the stage is not registered; registering a step again clears its
        // blocks.
        output
            .stages[stageName]
            ?.steps
            ?.set(stepName, OutputStep())
    }

    /**
     * Needs the stage and step to be registered already; otherwise nothing is stored. Registering
     * again, for example by calling parseContent a second time, resets the block's values to their
     * defaults.
     */
    fun registerBlock(block: String) {
        val path = getPathByName(block).split(".")
        val stageName = path[0]
        val step = path[1]
        val blockName = path[2]

        output
            .stages[stageName]
            ?.steps
            ?.get(step).let { outputStep ->
                outputStep?.blocks?.set(
                    blockName,
                    setupWithDefaultFields(blockName)
                )
            }
    }

    /**
     * Stores a value for the field with this UUID. An existing OutputField keeps its id and
     * isRequired flag; otherwise a new non-required field is added. The owning step is then
     * revalidated.
     */
    fun registerData(
        id: UUID,
        value: Any,
        isVisible: Boolean = true
    ) {
        // The id must belong to a field of the loaded form, because all four path segments are
        // read.
        val path = getPathByUUID(id).split(".")
        val stageName = path[0]
        val step = path[1]
        val block = path[2]
        val fieldName = path[3]

        output
            .stages[stageName]
            ?.steps
            ?.let { step2 ->

                step2[step]?.let { s ->
                    s
                        .blocks[block]
                        ?.let { b ->
                            b.fields[fieldName] = b
                                .fields[fieldName]
                                ?.copy(value = value, isVisible = isVisible)
                                ?: OutputField(id = id, value = value, isRequired = false, isVisible = isVisible)
                        }

                    // Revalidation runs whenever the step exists, even if the block was not
                    // registered.
                    validate(step)
                }
            }
    }

    /**
     * Private methods
     */
    private fun getPathByName(
        fieldName: String
    ): String {
        // A depth-first search of the form in which the first match wins. Stage names are checked
        // before their steps, steps before their blocks, and blocks before their field keys. A
        // field is matched by its map key, but the path ends with field.name. Returns an empty
        // string when the form is not loaded or nothing matches.
        _angryForm
            .value
            .ifSuccess
            ?.data
            ?.let { form ->

                form.stages.forEach { stage ->
                    if (stage.name == fieldName) {
                        return "${stage.name}"
                    }

                    stage.steps.forEach { step ->
                        if (step.name == fieldName) {
                            return "${stage.name}.${step.name}"
                        }

                        step.blocks.forEach { block ->
                            if (block.name == fieldName) {
                                return "${stage.name}.${step.name}.${block.name}"
                            }

                            block.fields.forEach { (key, field) ->
                                if (key == fieldName) {
                                    return "${stage.name}.${step.name}.${block.name}.${field.name}"
                                }
                            }
                        }
                    }
                }
            }

        return ""
    }

    /**
     * Matches fields by id, returning the first block that contains one; within a block,
     * lastOrNull picks the last field with that id.
     */
    private fun getPathByUUID(id: UUID): String {
        _angryForm
            .value
            .ifSuccess
            ?.data
            ?.let { form ->

                form.stages.forEach { stage ->

                    stage.steps.forEach { step ->

                        step.blocks.forEach { block ->

                            val field = block.fields.values.lastOrNull { it.id == id }

                            if (field != null) {
                                return "${stage.name}.${step.name}.${block.name}.${field.name}"
                            }
                        }
                    }
                }
            }

        return ""
    }

    fun addFileId(
        fieldId: UUID,
        fileId: Int,
        imageUri: Uri? = null
    ) {
        // Creates the list on first use, so getOrPut never returns null.
        val files = attachedFileIds
            .getOrPut(
                key = fieldId,
                defaultValue = { mutableListOf() }
            )

        // A file id that is already attached is ignored, so the output is not rewritten and no URI
        // is recorded.
        if (fileId !in files) {
            files.add(fileId)
            // Only image attachments pass a URI; other files can be attached without one.
            imageUri?.let { imageUriToId[it] = fileId }

            // The output receives the whole current list of ids, not just the new one.
            registerData(
                fieldId,
                files.toList()
            )
        }
    }

    fun removeFileId(fieldId: UUID, fileId: Int) {
        // Removing an id that is not attached changes nothing here, but the output is still
        // rewritten below.
        attachedFileIds[fieldId]?.remove(fileId)
        // Drops every URI mapped to this file id, whichever field it came from.
        imageUriToId.entries.removeIf { it.value == fileId }
        // A field with no list is registered as an empty list, which fails validation if the field
        // is required.
        registerData(
            fieldId,
            attachedFileIds[fieldId]?.toList() ?: listOf<Int>()
        )
    }

    fun getFileIdByUri(uri: Uri): Int? {
        // Null when the URI was never attached or its file has been removed.
        return imageUriToId[uri]
    }

    /**
     * Builds an output block keyed by field name, valued from negative, default or empty
     */
    private fun setupWithDefaultFields(blockName: String): OutputBlock {

        // Fields are keyed by field.name. Blocks with this name in any step are merged, with later
        // ones overwriting same-named fields. A value comes from negative, then default, then "".
        // For example, a field with neither starts as "", so a required one blocks the step until
        // it is filled. A field with a clause starts hidden and is exempt from the required check
        // until shown.
        val fields = OutputBlock()

        _angryForm
            .value
            .ifSuccess
            ?.data
            ?.let { form ->

                form.stages.forEach { stage ->
                    stage.steps.forEach { step ->
                        step.blocks.forEach { block ->
                            if (block.name == blockName) {
                                block.fields.forEach { (_, field) ->
                                    fields.fields[field.name] = OutputField(
                                        id = field.id,
                                        value = field.negative ?: field.default ?: "",
                                        isRequired = field.required,
                                        // default true
                                        isVisible = field.clause == null
                                    )
                                }
                            }
                        }
                    }
                }
            }

        return fields
    }

    fun setCurrentStep(step: String) {
        // Does not validate or publish anything; nextStep and saveCurrentData use it later.
        currentStep = step
    }

    fun checkIsValid() {
        // Without a current step an empty name is validated.
        validate(currentStep ?: "")
    }

    /**
     * Maps a form field to its adapter item. Select parsing also writes values through
     * registerData, so the block must be registered first, as parseContent does. Coordinates and
     * None fields produce no item.
     */
    private fun parseField(field: Field): AngryFormAdapter.AngryFormItem? {
        return when (field.type) {
            FieldType.Simple -> {
                when {
                    field.name in richTextKeys -> AngryFormAdapter.AngryFormItem.SimpleRich(
                        field.id,
                        field.name,
                        field.placeholder,
                        field.default,
                        field.hint,
                        field.label,
                        field.locked,
                        field.required,
                        // default true
                        field.clause == null,
                        field.`private`
                    )
                    field.name in cyrillicTextKeys -> AngryFormAdapter.AngryFormItem.SimpleCyrillic(
                        field.id,
                        field.name,
                        field.placeholder,
                        field.default,
                        field.hint,
                        field.label,
                        field.locked,
                        field.required,
                        // default true
                        field.clause == null,
                        field.`private`
                    )
                    else -> AngryFormAdapter.AngryFormItem.Simple(
                        field.id,
                        field.name,
                        field.placeholder,
                        field.default,
                        field.hint,
                        field.label,
                        field.locked,
                        field.required,
                        // default true
                        field.clause == null,
                        field.`private`
                    )
                }
            }

            // Radio items take no visibility argument, and withVisibility leaves them unchanged.
            FieldType.Radio -> AngryFormAdapter.AngryFormItem.Radio(
                field.id,
                field.name,
                field.options,
                field.locked,
                field.required,
                field.label,
                field.`private`
            )

            // Files items start with two empty lists and the flag before required set to false.
            FieldType.Files -> AngryFormAdapter.AngryFormItem.Files(
                field.id,
                field.name,
                field.types,
                field.max,
                field.label,
                mutableListOf(),
                mutableListOf(),
                field.locked,
                false,
                field.required,
                field.name == privateFilesField
            )

            FieldType.CheckBox -> AngryFormAdapter.AngryFormItem.CheckBox(
                field.id,
                field.name,
                field.positive,
                field.negative,
                field.label,
                field.locked,
                field.required,
                field.`private`,
            )

            // Category and activity selects are registered as "-" and hidden before the user sees
            // them.
            FieldType.Select -> {
                when (field.name) {
                    in hiddenOrganizationFields -> {
                        registerData(field.id, "-", false)

                        AngryFormAdapter.AngryFormItem.Select(
                            field.id,
                            field.name,
                            field.options,
                            field.defaultOption,
                            field.label,
                            field.placeholder,
                            null,
                            field.locked,
                            field.required,
                            false,
                            field.`private`
                        )
                    }

                    else -> AngryFormAdapter.AngryFormItem.Select(
                        field.id,
                        field.name,
                        field.options,
                        field.defaultOption,
                        field.label,
                        field.placeholder,
                        if (field.defaultOption == null
                            && field.name != toggleOrganizationField
                        ) {
                            // A select with no default is preselected to its first option: its
                            // label is shown and its value registered. The toggle field stays
                            // unselected.
                            val selected = field.options.firstOrNull()

                            registerData(field.id, selected?.value.toString())

                            selected?.label
                        } else {
                            null
                        },
                        field.locked,
                        field.required,
                        // default true
                        true,
                        field.`private`
                    )
                }
            }

            // Fields of these types produce no item and stay in the output only with their seeded
            // default.
            FieldType.Coordinates -> null
            FieldType.None -> null
        }
    }

    /**
     * Turns a static element into an adapter item. A MapPointer resolves its field names through
     * block.searchField into field ids or whole fields.
     */
    private fun parseStaticElement(
        element: StaticElement,
        block: Block
    ): AngryFormAdapter.AngryFormItem? {
        return when (element.type) {
            StaticType.None -> null

            StaticType.MapPointer -> AngryFormAdapter.AngryFormItem.MapPointer(
                element.id,
                element.content,
                element.reverseGeocodeUrl,
                element.districtField?.let(block::searchField)?.id,
                element.cityNameField?.let(block::searchField)?.id,
                element.addressField?.let(block::searchField)?.id,
                element.xField?.let(block::searchField),
                element.yField?.let(block::searchField),
                element.zField?.let(block::searchField),
                element.`private`,
            )

            StaticType.WarningLabel -> AngryFormAdapter.AngryFormItem.WarningLabel(
                element.id,
                element.content,
                element.title,
                element.`private`,
            )

            // show dynamically by clause
            StaticType.FieldsGroupLabel -> AngryFormAdapter.AngryFormItem.FieldsGroupLabel(
                element.id,
                element.content,
                element.`private`,
                element.clause == null,
                element.required
            )

            // Custom and publicity labels take no visibility argument.
            StaticType.CustomLabel -> AngryFormAdapter.AngryFormItem.CustomLabel(
                element.id,
                element.content,
                element.`private`,
                element.required,
            )

            StaticType.PublicityLabel -> AngryFormAdapter.AngryFormItem.PublicityLabel(
                element.id,
                element.content,
                element.`private`,
                element.required,
            )
        }
    }

    /**
     * Builds the items for a step block by block. A Paragraph block adds a header item. The items
     * named in block.order follow, in that order, and then the block's other fields. Each entry in
     * order is split on dots: the first segment is compared with the ContentType types and the
     * last is the item name.
     */
    fun parseContent(step: Step): List<AngryFormAdapter.AngryFormItem> {
        val items = mutableListOf<AngryFormAdapter.AngryFormItem>()

        step.blocks.forEach { block ->

            registerBlock(block.name)

            when (block.type) {
                BlockType.Paragraph -> {
                    items.add(
                        AngryFormAdapter.AngryFormItem.Paragraph(
                            content = block.content,
                            required = false,
                            isPrivate = block.`private`,
                            name = block.name
                        )
                    )
                }
                BlockType.None -> {}
                else -> {}
            }

            // Entries whose type matches neither content type are skipped, as are names the block
            // cannot find.
            block.order.forEach { chunk ->
                val type = chunk.split(".").first()
                val itemName = chunk.split(".").last()

                if (type == ContentType.Field.type) {

                    block.searchField(itemName)?.let { field ->
                        parseField(field)?.let {
                            items.add(it)
                        }
                    }
                } else if (type == ContentType.StaticContent.type) {

                    block.searchStaticElement(itemName)?.let { se ->
                        parseStaticElement(se, block)?.let {
                            items.add(it)
                        }
                    }
                }
            }

            // Fields not named in the block order are appended in map order, once each.
            block.fields.values.forEach { field ->
                val takenNames = block.order.map { it.split(".").last() }
                val takenCamelCaseNames = block.order.map { it.split(".").last().toLowerCamelCase() }

                // skip fields already placed by the block order
                if (field.name in takenNames + takenCamelCaseNames) {
                    return@forEach
                }

                parseField(field)?.let {
                    items.add(
                        it
                    )
                }
            }
        }

        return items
    }

    /**
     * Changes visibility for the items whose clause value1, after lastSegment on "[" and "]",
     * equals rootName. An item is visible only when its clause value2 equals toggleValue. A null
     * list returns empty, and items without a matching UUID pass through unchanged.
     */
    fun showHideContent(
        step: Step,
        currentList: List<AngryFormAdapter.AngryFormItem>?,
        rootName: String,
        toggleValue: String,
    ): List<AngryFormAdapter.AngryFormItem> {
        var tempItems: List<AngryFormAdapter.AngryFormItem>? = currentList

        step.blocks.forEach { block ->

            // build list of target fields
            block.fields.filter { (_, field) ->
                field.clause
                    ?.value1
                    ?.lastSegment("[", "]") == rootName
            }.forEach { (_, field) ->
                // if toggle field includes toggle value is visible
                val isVisible = field.clause?.value2 == toggleValue

                // visible/invisible
                tempItems = tempItems?.map {
                    // The matching item gets the visibility through the copy of its own type.
                    if (it.uuid == field.id) {
                        // Each toggle clears the field's value to "" whether it is shown or
                        // hidden, so a field shown again must be refilled before a required check
                        // passes.
                        registerData(field.id, "", isVisible)
                        it.withVisibility(isVisible)
                    } else {
                        it
                    }
                }
            }

            block.staticContent.filter { (_, staticElement) ->
                staticElement.clause
                    ?.value1
                    ?.lastSegment("[", "]") == rootName
            }.forEach { (_, staticElement) ->
                // if toggle field includes toggle value is visible
                val isVisible = staticElement.clause?.value2 == toggleValue

                // visible/invisible
                tempItems = tempItems?.map {
                    if (it.uuid == staticElement.id) {
                        // Static elements change only in the list; nothing is written to the
                        // output for them.
                        it.withVisibility(isVisible)
                    } else {
                        it
                    }
                }
            }

        }

        return tempItems ?: listOf()
    }

    /**
     * Copies the item with the given visibility. Item types without visibility are returned as
     * they are.
     */
    private fun AngryFormAdapter.AngryFormItem.withVisibility(
        isVisible: Boolean
    ): AngryFormAdapter.AngryFormItem {
        // Item types not listed come back unchanged, so their visibility cannot change this way.
        return when (this) {
            is AngryFormAdapter.AngryFormItem.Simple -> copy(isVisible = isVisible)
            is AngryFormAdapter.AngryFormItem.SimpleRich -> copy(isVisible = isVisible)
            is AngryFormAdapter.AngryFormItem.SimpleCyrillic -> copy(isVisible = isVisible)
            is AngryFormAdapter.AngryFormItem.Select -> copy(isVisible = isVisible)
            is AngryFormAdapter.AngryFormItem.FieldsGroupLabel -> copy(isVisible = isVisible)
            else -> this
        }
    }

    fun getStepNumber(stepName: String?): Int {
        if (stepName != null) {
            // "step3" gives 3 and "stepX" gives 0; a name without "step" is parsed whole, so "4"
            // gives 4.
            return stepName.substringAfter("step").toIntOrNull() ?: 0
        }

        return 0
    }

    /**
     * Counts steps in every stage, and returns 0 until the form loads.
     */
    fun getStepsCount(): Int {
        // The steps of every stage are counted, matching getStepByName.
        return angryForm.value.ifSuccess?.data?.stages?.flatMap { it.steps }?.size ?: 0
    }

    fun copyWithHiddenFieldsIfExists(
        list: List<AngryFormAdapter.AngryFormItem>,
        value: String
    ): List<AngryFormAdapter.AngryFormItem> {
        // The budget option shows category and activity, registered as "" and visible, so required
        // ones must be chosen. A collapse option hides them again as "-". Any other value returns
        // the list unchanged.
        return when(value) {
            organizationExpandOption -> {
                list.map { item ->
                    var it = item

                    if (it.key in hiddenOrganizationFields) {
                        // Items without a UUID update only the list entry, not the output.
                        it.uuid?.let {
                            registerData(it, "", true)
                        }

                        (it as? AngryFormAdapter.AngryFormItem.Select)?.let { select ->
                            select.copy(isVisible = true).reset()?.let { reset ->
                                it = reset
                            }
                        }
                    }

                    it
                }
            }
            in organizationCollapseOptions -> {
                list.map { item ->
                    var it = item

                    if (it.key in hiddenOrganizationFields) {
                        it.uuid?.let {
                            registerData(it, "-", false)
                        }

                        (it as? AngryFormAdapter.AngryFormItem.Select)?.let { select ->
                            select.copy(isVisible = false).reset()?.let { reset ->
                                it = reset
                            }
                        }
                    }

                    it
                }
            }
            else -> list
        }
    }

    fun getStepIcon(stepName: String): Int {
        // "step2" gives the second icon; step numbers outside 1 to the icon count, including 0,
        // give 0.
        return when(val stepNumber = getStepNumber(stepName)) {
            in 1..stepIcons.size -> stepIcons[stepNumber - 1]
            else -> 0
        }
    }

    /**
     * Lifecycle
     */
    suspend fun reset() {
        // State is cleared inside viewModelScope and joined, so Cleared is sent only after the
        // clearing finishes. Callers must run in a coroutine.
        viewModelScope.launch {
            currentStep = null

            _angryForm.update {
                ResultWrapper.loading()
            }
            // Clearing the replays means new collectors get no stale snapshot or validation
            // result.
            _currentData.resetReplayCache()

            output = OutputAngryForm()

            _isValid.resetReplayCache()

            _sendAngryForm.update {
                null
            }
        }.join()

        // Sent after the join, so collectors react to an already cleared state.
        _singleEvent.send(SingleEvent.Cleared)
    }

    fun send(categoryId: Int) {
        viewModelScope.launch {
            _sendAngryForm.update {
                ResultWrapper.loading()
            }
            // The repository result, success or failure, replaces the loading state; the tree that
            // is posted comes from every registerData call so far.
            _sendAngryForm.value = repository.sendAngryForm(categoryId, output)
        }
    }


    /**
     * Valid comes from nextStep and Cleared from reset; both go out through the buffered channel.
     */
    sealed class SingleEvent {
        object Valid : SingleEvent()
        object Cleared : SingleEvent()
    }
}
