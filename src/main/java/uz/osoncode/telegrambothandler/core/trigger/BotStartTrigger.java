/*
 * Hook run at bot startup with the ready client; it may throw.
 */
package uz.osoncode.telegrambothandler.core.trigger;

import org.telegram.telegrambots.meta.generics.TelegramClient;

public interface BotStartTrigger {
    void onStart(TelegramClient telegramClient) throws Exception;
}
