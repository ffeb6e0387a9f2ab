/*
 * Predicate that decides whether an update goes on to dispatch; true lets it through.
 */
package uz.osoncode.telegrambothandler.core.filter;

import org.telegram.telegrambots.meta.api.objects.Update;

public interface BotFilter {
    boolean filter(Update update);
}
