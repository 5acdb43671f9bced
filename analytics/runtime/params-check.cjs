// Browser check of the parameters editor, the runtime and log database tests, the authorization
// viewer and the role activities, in headless Chromium (playwright-core). Run by params-check.sh:
//   node params-check.cjs admin <url> <engine rmi port> <a port with no engine> <log database url>
//   node params-check.cjs restricted <url>
// The parameters editor is opened from the navigator: the action $PARAMS_OPEN_ACTION (default
// "New Runtime") of the node "Runtimes", unless the workbench shows it already.
const { chromium } = require(process.env.PLAYWRIGHT_CORE || 'playwright-core');
const [mode, url, rmi, dead, logDb] = process.argv.slice(2);
let failed = 0;
const check = (what, ok) => { console.log((ok ? 'ok: ' : 'FAILED: ') + what); if (!ok) failed++; };

(async () => {
  const browser = await chromium.launch({ executablePath: process.env.CHROMIUM || '/usr/bin/chromium', args: ['--no-sandbox', '--disable-gpu'] });
  const page = await browser.newPage({ viewport: { width: 1280, height: 800 } });
  const vis = (t) => page.getByText(t, { exact: true }).filter({ visible: true }).first();
  const shown = async (t) => (await page.getByText(t, { exact: true }).filter({ visible: true }).count()) > 0;
  const set = async (i, v) => {
    const f = page.locator('input').filter({ visible: true }).nth(i);
    await f.click(); await f.fill(v); await page.keyboard.press('Tab'); await page.waitForTimeout(500);
  };
  const answer = async () => {
    for (let i = 0; i < 60; i++) {
      const b = await page.locator('body').innerText();
      if (b.includes('Connection Successful')) return 'successful';
      if (b.includes('Connection Error')) return 'error';
      await page.waitForTimeout(500);
    }
    return 'none';
  };
  const openParameters = async () => {
    await page.goto(url);
    await vis('Navigator').waitFor();
    await page.waitForTimeout(2000);
    if (!(await shown('Log Databases'))) {
      await vis('Runtimes').click({ button: 'right', timeout: 5000 }).catch(() => {});
      await vis(process.env.PARAMS_OPEN_ACTION || 'New Runtime').click({ timeout: 5000 }).catch(() => {});
      await page.waitForTimeout(2000);
    }
  };

  if (mode === 'admin') {
    await openParameters();
    await vis('Log Databases').waitFor({ timeout: 10000 });
    await vis('Runtimes').click(); await page.waitForTimeout(500);
    await vis('Add').click(); await page.waitForTimeout(800);
    // fields: search, name, host, port, user, password
    await set(1, 'rt-local'); await set(2, '127.0.0.1'); await set(3, rmi);
    await vis('Test').click();
    check('runtime test answers for the running engine', (await answer()) === 'successful');
    await vis('OK').click(); await page.waitForTimeout(500);
    await vis('Add').click(); await page.waitForTimeout(800);
    await set(1, 'rt-stopped'); await set(2, '127.0.0.1'); await set(3, dead);
    await vis('Test').click();
    check('runtime test gives the error for a stopped engine', (await answer()) === 'error');
    await vis('OK').click(); await page.waitForTimeout(500);

    await vis('Log Databases').click(); await page.waitForTimeout(800);
    await vis('Add').click(); await page.waitForTimeout(800);
    // fields: search, name, driver, url, user, password, datasource name, schema, prefix
    await set(1, 'engine-log'); await set(2, 'org.h2.Driver'); await set(3, logDb); await set(4, 'sa'); await set(8, 'STB_LOG_');
    await vis('Test').click();
    check('log database test answers against the engine\'s H2', (await answer()) === 'successful');
    await vis('OK').click(); await page.waitForTimeout(500);

    await vis('Profiles').click(); await page.waitForTimeout(800);
    await vis('Add').click(); await page.waitForTimeout(800);
    await set(1, 'local');
    await vis('...').click(); await page.waitForTimeout(1000);
    await vis('Log rt-local').click(); await page.getByText('Add', { exact: true }).filter({ visible: true }).last().click(); await page.waitForTimeout(300);
    await vis('OK').click(); await page.waitForTimeout(800);

    // save: closing the changed editor asks to save it
    await page.screenshot({ path: process.env.SHOT || 'params-check.png' });
    // the tab item is the last but one element of that text (the last is its label); its close
    // button sits at its right end
    const tabs = page.locator('div').filter({ hasText: /^\*Parameters$/ }).filter({ visible: true });
    const tab = await tabs.nth((await tabs.count()) - 2).boundingBox();
    await page.mouse.click(tab.x + tab.width - 19, tab.y + tab.height / 2);
    await vis('Yes').click(); await page.waitForTimeout(2000);
    while (await shown('OK')) { await vis('OK').click(); await page.waitForTimeout(500); }

    await openParameters();
    await vis('Log Databases').waitFor({ timeout: 10000 });
    check('saved runtimes are read back', (await shown('Log rt-local')) && (await shown('Log rt-stopped')));
    await vis('Profiles').click(); await page.waitForTimeout(800);
    await vis('Log local').click(); await page.waitForTimeout(800);
    const providers = await page.locator('input').filter({ visible: true }).nth(2).inputValue();
    check('saved profile holds its runtime (' + providers + ')', providers.includes('rt-local'));

    await vis('Session').click(); await page.waitForTimeout(500);
    await vis('Authorization').click(); await page.waitForTimeout(1500);
    check('authorization viewer lists the roles and the actions',
      (await shown('ParameterAdmin')) && (await shown('AuthorizationAdmin')) && (await shown('parameter.runtime.create')));
  } else {
    await page.goto(url);
    await vis('Navigator').waitFor();
    await page.waitForTimeout(2000);
    const menu = await shown('Session');
    if (menu) { await vis('Session').click(); await page.waitForTimeout(500); }
    check('a user without authorization.access has no authorization viewer', !(await shown('Authorization')));
    check('a user without parameter.access sees no parameters pages', !(await shown('Log Databases')));
  }
  await browser.close();
  process.exit(failed ? 1 : 0);
})().catch((e) => { console.error(e); process.exit(1); });
