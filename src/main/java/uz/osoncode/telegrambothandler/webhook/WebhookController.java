/*
 * Receives Telegram's webhook POSTs, checks the secret header, and parses the body into an Update.
 * It then hands the update to the bot on the configurer's executor, so the HTTP call returns
 * before handling finishes.
 */
package uz.osoncode.telegrambothandler.webhook;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;
import org.telegram.telegrambots.meta.api.objects.Update;

@RestController
@RequiredArgsConstructor
public class WebhookController {

    private final WebhookBot webhookBot;
    private final WebhookBotProperties webhookBotProperties;
    private final WebhookBotConfigurer webhookConfigurer;

    /**
     * The path defaults to / when no webhook path property is set.
     */
    @PostMapping("${telegram.bot.webhook.path:/}")
    public void onUpdate(@RequestHeader(name = "X-Telegram-Bot-Api-Secret-Token", required = false) String secretToken,
                         @RequestBody String body) throws Exception {
        // The check applies only when a secret is configured; a missing header then counts as a
        // mismatch and yields 403.
        if (webhookBotProperties.secretToken() != null && !webhookBotProperties.secretToken().equals(secretToken)) {
            throw new ResponseStatusException(HttpStatus.FORBIDDEN);
        }
        // A body that fails to parse throws out of the request before anything is queued.
        Update update = webhookConfigurer.getObjectMapper().readValue(body, Update.class);
        webhookConfigurer.getExecutorService().execute(() -> webhookBot.onUpdate(update));
    }
}
