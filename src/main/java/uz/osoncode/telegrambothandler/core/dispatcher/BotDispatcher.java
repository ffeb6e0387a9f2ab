/*
 * Contract for routing one incoming update to handling code, given the client used for replies.
 */
package uz.osoncode.telegrambothandler.core.dispatcher;

import org.telegram.telegrambots.meta.api.objects.Update;
import org.telegram.telegrambots.meta.generics.TelegramClient;

public interface BotDispatcher {
    void dispatch(Update update, TelegramClient telegramClient) throws Exception;
}
