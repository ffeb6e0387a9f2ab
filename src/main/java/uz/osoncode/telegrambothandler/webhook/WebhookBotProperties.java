/*
 * Binds the telegram.bot.webhook settings into an immutable record that is validated at startup;
 * only url is required, and the other unset components stay null.
 */
package uz.osoncode.telegrambothandler.webhook;

import jakarta.validation.constraints.NotBlank;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

/**
 * A blank or missing url makes binding fail.
 */
@Validated
@ConfigurationProperties("telegram.bot.webhook")
public record WebhookBotProperties(
        @NotBlank(message = "telegram.bot.webhook.url must not be blank")
        String url,
        String path,
        String secretToken,
        Integer maxConnections,
        Boolean dropPendingUpdates,
        Boolean unregisterOnShutdown) {
}
