/*
 * Prompt answers, each saved as its Int value by the prompt stores.
 */
package app.prompt2

enum class PromptSelection(val value: Int) {
    NO_SELECTION(0),
    ALLOW_PROMPT(1),
    DENY_PROMPT(2),
    UNKNOWN(3),
    UNTRACKED(4)
}
