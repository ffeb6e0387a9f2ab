/*
 * Exercises the webhook auto-configuration in an application context whose configurer supplies a
 * mock client, so startup and shutdown calls can be verified without network access. A filter
 * admits only updates with a positive id, which lets the tests check the filter and the exception
 * path together.
 */
package uz.osoncode.telegrambothandler.webhook;

import static org.assertj.core.api.Assertions.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.telegram.telegrambots.meta.api.methods.updates.DeleteWebhook;
import org.telegram.telegrambots.meta.api.methods.updates.SetWebhook;
import org.telegram.telegrambots.meta.generics.TelegramClient;

import uz.osoncode.telegrambothandler.core.dispatcher.BotDispatcher;
import uz.osoncode.telegrambothandler.core.exceptionhandler.BotExceptionHandlerRegistry;
import uz.osoncode.telegrambothandler.core.filter.BotFilter;
import uz.osoncode.telegrambothandler.webhook.autoconfigure.WebhookAutoConfiguration;

class WebhookBotTest {

    TelegramClient client = mock(TelegramClient.class);
    BotDispatcher dispatcher = mock(BotDispatcher.class);
    BotExceptionHandlerRegistry registry = mock(BotExceptionHandlerRegistry.class);

    ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(WebhookAutoConfiguration.class))
            .withBean(WebhookBotConfigurer.class, () -> WebhookBotConfigurer.builder().telegramClient(client).build())
            .withBean(BotDispatcher.class, () -> dispatcher)
            .withBean(BotExceptionHandlerRegistry.class, () -> registry)
            .withBean(BotFilter.class, () -> update -> update.getUpdateId() > 0);

    /**
     * Adds webhook transport with url h, path /p and secret s, which the tests then check against.
     */
    ApplicationContextRunner webhook = runner.withPropertyValues("telegram.bot.transport=WEBHOOK", "telegram.bot.webhook.url=h",
            "telegram.bot.webhook.path=/p", "telegram.bot.webhook.secret-token=s");

    @Test
    void registersWebhookAtStartWhenTransportIsWebhook() throws Exception {
        // The base runner lacks telegram.bot.transport=WEBHOOK, so no WebhookBot is created.
        runner.run(context -> assertThat(context).doesNotHaveBean(WebhookBot.class));
        // A blank url must make context startup fail with the validation message.
        webhook.withPropertyValues("telegram.bot.webhook.url=").run(context -> assertThat(context).getFailure()
                .hasStackTraceContaining("telegram.bot.webhook.url must not be blank"));
        // Startup registers h plus /p as h/p.
        webhook.run(context -> verify(client).execute(argThat((SetWebhook set) -> set.getUrl().equals("h/p"))));
        // Without the unregister flag, closing the context sends no DeleteWebhook.
        verify(client, never()).execute(any(DeleteWebhook.class));
    }

    @Test
    void dispatchesUpdatesWithTheSecretThatTheFiltersPass() {
        webhook.run(context -> {
            WebhookController controller = context.getBean(WebhookController.class);
            // A wrong secret is rejected with 403 before the body is parsed.
            assertThatThrownBy(() -> controller.onUpdate("x", "{}")).hasMessageContaining("403");
            doThrow(new IllegalStateException()).when(dispatcher).dispatch(any(), eq(client));
            // Id 0 fails the filter and never reaches the dispatcher; id 1 passes, and its
            // dispatch throws.
            controller.onUpdate("s", "{\"update_id\":0}");
            controller.onUpdate("s", "{\"update_id\":1}");
            // Handling runs on the executor, so this verify waits up to two seconds for the
            // handler call; after that the dispatcher is seen exactly once.
            verify(registry, timeout(2000)).handle(any(IllegalStateException.class), any(), eq(client));
            verify(dispatcher).dispatch(any(), any());
        });
    }

    @Test
    void deletesWebhookOnCloseWhenAsked() throws Exception {
        // Closing the context at the end of run triggers stop, which sends DeleteWebhook because
        // the flag is true.
        webhook.withPropertyValues("telegram.bot.webhook.unregister-on-shutdown=true").run(context -> { });
        verify(client).execute(any(DeleteWebhook.class));
    }
}
