/*
 * Binds the bot token from configuration under the telegram.bot prefix.
 */
package uz.osoncode.telegrambothandler.core.bot;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("telegram.bot")
public record BotProperties(String token) {
}
