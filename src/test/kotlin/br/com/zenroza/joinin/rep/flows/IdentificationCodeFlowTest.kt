/*
 * Drives MainActivity's typed-code identification screen under Robolectric through its Compose
 * semantics tree, and checks both the screen's texts and the clock-ins the test server stores.
 * Each test first calls start with a user name, then types into the one editable field and submits
 * it with Confirmar or the keyboard action. Clock-ins are counted by noting server.records size
 * before the action and looking only at records added after it, so records from earlier steps
 * don't count. The tests cover a known code, a code from another account, an access that requires
 * facial validation, and the info button.
 */
package br.com.zenroza.joinin.rep.flows

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Identification by typed code on a keyboard/registration access, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class IdentificationCodeFlowTest : AppFlowTest() {

    /**
     * The same text serves two purposes: start waits for it, and the tests check for it again to
     * show the screen has come back after a success or a dismissed dialog.
     */
    private val prompt = "Digite sua matrícula para continuar"

    /**
     * Permissions and login are set before MainActivity is launched, and the wait for the prompt
     * ensures the screen is composed before anything is typed; the tests use "teclado" for a plain
     * code access and "facial" for one that sends users on to face validation.
     */
    private fun start(user: String) {
        grantCameraAndLocation()
        loginAs(user)
        launchMain()
        waitForText(prompt)
    }

    /**
     * onNode fails when zero or two or more nodes have a set-text action, so the screen must show
     * exactly one editable field.
     */
    private fun typeCode(code: String) = compose.onNode(hasSetTextAction()).performTextInput(code)

    /**
     * This returns true only when no node's Text property exactly matches the string, so a longer
     * text that contains it, such as "10021", does not count as a match.
     */
    private fun noText(text: String) = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))
        .fetchSemanticsNodes().none { node -> node.config[SemanticsProperties.Text].any { it.text == text } }

    @Test
    fun knownCodeWithoutFacialIdClocksInAndTheSuccessScreenReturnsToTheCode() {
        start("teclado")
        val before = server.records.size
        typeCode("1002")
        compose.onNodeWithText("Confirmar").performClick()

        waitForText("Ponto registrado")
        // single() fails on zero or on two or more new records, so this proves exactly one
        // clock-in was sent for the confirmed code.
        val record = server.records.drop(before).single()
        assertEquals("rep-token-bruno", record.token)
        assertEquals("6f1c2a9e-4b1d-4e0a-9c57-1a2b3c4d5e01", record.uuid)
        assertEquals("REP Recepção", record.name)
        assertEquals(false, record.requiredFacialId)

        // The countdown ends on its own and identification starts again with an empty code.
        waitForText(prompt)
        assertTrue(noText("1002"))
    }

    @Test
    fun codeOfNoUserOfTheAccountShowsNotFoundThroughTheKeyboardAndDismissClearsIt() {
        start("teclado")
        val before = server.records.size
        typeCode("2001") // Carla, of another account
        // Submitting through the IME action instead of the Confirmar button is what the test name
        // means by "through the keyboard".
        compose.onNode(hasSetTextAction()).performImeAction()

        val message = "Nenhum usuário encontrado com este código."
        waitForText(message)
        compose.onNodeWithText("OK").performClick()
        // This polls for up to 5 s until the dialog's message has left the tree, and only then
        // checks that the prompt is back.
        compose.waitUntil(5_000) { noText(message) }
        compose.onNodeWithText(prompt).assertExists()
        assertEquals(before, server.records.size)
    }

    @Test
    fun facialAccessRefusesUserWithoutFacialIdAndSendsOneWithItToFaceValidation() {
        start("facial")
        val before = server.records.size
        typeCode("1002")
        compose.onNodeWithText("Confirmar").performClick()
        waitForText("A validação facial deste usuário ainda não foi configurada.")
        compose.onNodeWithText("OK").performClick()

        // The field is cleared so that 1001 is not added to whatever the field still holds after
        // 1002 was refused.
        compose.onNode(hasSetTextAction()).performTextClearance()
        typeCode("1001")
        compose.onNodeWithText("Confirmar").performClick()
        waitForText("Ana Souza")
        // Reaching Ana Souza's screen with no new record shows that, on a facial access, the code
        // only selects the user and does not clock in yet.
        assertEquals(before, server.records.size)
    }

    @Test
    fun infoButtonShowsTheAccessNameAndVersion() {
        start("teclado")
        // The info button is the only button-role node without a Text property; adding another
        // text-less button would make onNode match two nodes and fail.
        compose.onNode(
            SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        ).performClick()
        waitForText("Acesso: REP Recepção")
        compose.onNodeWithText("Versão", substring = true).assertExists()
    }
}
