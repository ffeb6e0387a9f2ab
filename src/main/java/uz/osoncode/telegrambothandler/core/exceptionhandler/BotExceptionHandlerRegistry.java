/*
 * Contract for reacting to an exception thrown while dispatching an update, given that update and
 * the client.
 */
package uz.osoncode.telegrambothandler.core.exceptionhandler;

import org.telegram.telegrambots.meta.api.objects.Update;
import org.telegram.telegrambots.meta.generics.TelegramClient;

public interface BotExceptionHandlerRegistry {
    void handle(Exception exception, Update update, TelegramClient telegramClient);
}
