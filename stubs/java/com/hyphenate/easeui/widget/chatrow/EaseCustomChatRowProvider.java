// Stand-in for EaseUI's provider of custom chat rows (the app gives none).
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
