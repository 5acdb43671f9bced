// Browser check of the navigator (run by navigator-check.sh with playwright-core and
// /usr/bin/chromium), one part per action family: the roots and the runtimes of the parameters;
// the runtime "local" with its repository "default" and the delivery "sample"; the error of the
// runtime "down"; Refresh; Delete Delivery, and its error for a delivery with a schedule; Execute
// Delivery (a session appears on the engine); Open on a delivery and a runtime; New Schedule,
// Pause and Resume Schedule with the decorator's mark, Open and Delete of the schedule (the
// engine's console lists it and tells its state); New Folder, Rename, Delete, New Session Report
// and drag and drop in the public folder (on disk); New Runtime. Arguments: the entry point URL,
// the webapp home (TORRIMEX_WEBAPP_HOME), the engine's RMI port and a port with no engine;
// ENGINE_CP and ENGINE_HOME run the engine's console.
const { chromium } = require('playwright-core');
const { execFileSync } = require('child_process');
const fs = require('fs');

const [url, home, rmi, dead] = process.argv.slice(2);
const reports = home + '/navigator/Reports';
const deliveries = process.env.ENGINE_HOME + '/deliveries';
const check = (ok, what) => { if (!ok) throw new Error('failed: ' + what); console.log('ok: ' + what); };
const engine = (commands) => execFileSync('java', ['-cp', process.env.ENGINE_CP, 'com.zenriza.engine.command.EngineCommandStartI',
  'connect to 127.0.0.1 port ' + rmi + ';' + commands + ';exit'], { cwd: process.env.ENGINE_HOME, encoding: 'utf8' });

(async () => {
  const browser = await chromium.launch({ executablePath: '/usr/bin/chromium',
    args: ['--headless', '--no-sandbox', '--disable-gpu', '--disable-quic', '--no-first-run', '--disable-background-networking',
      '--disable-component-update', '--disable-sync'] });
  const page = await browser.newPage({ viewport: { width: 1280, height: 800 } });
  try {
    const item = (t) => page.locator('div[data-cell-index]').filter({ hasText: t instanceof RegExp ? t : new RegExp('^' + t + '$') }).first();
    const tree = async () => (await page.locator('div[data-cell-index]').allInnerTexts()).filter(t => t);
    const visible = (t) => page.getByText(t, { exact: true }).filter({ visible: true }).first();
    // Waits up to 20 s for a condition (on disk, on the engine or in the page).
    const until = async (cond) => {
      for (let i = 0; i < 80; i++) { if (await cond()) return true; await page.waitForTimeout(250); }
      return cond();
    };
    // Expands a node (the right arrow key on it) until its child shows: the browser expands only
    // a node it already knows to have children.
    const expand = async (t, child) => {
      await item(t).click();
      check(await until(async () => (await item(child).isVisible()) || (await page.keyboard.press('ArrowRight'), false)), t + ' shows ' + child);
    };
    const menu = async (t, label) => {
      await item(t).click();
      await item(t).click({ button: 'right' });
      await visible(label).click();
    };
    // A push button of the page is enabled when the pointer over it is a hand.
    const enabled = (label) => page.waitForFunction((l) => [...document.querySelectorAll('div')].some(d => d.textContent === l
      && d.offsetParent && getComputedStyle(d.closest('[tabindex]') || d).cursor === 'pointer'), label);
    const finish = async (value) => {
      const field = page.locator('input[type=text]').filter({ visible: true }).last();
      await field.waitFor();
      await field.fill(value);
      await enabled('Finish');
      await visible('Finish').click();
      await visible('Finish').waitFor({ state: 'hidden' });
    };
    // The close button of an editor's tab: beside the tab's label, with the close image.
    const closeEditor = (title) => page.locator('div[tabindex] > div').filter({ hasText: new RegExp('^' + title.replace(/[()*]/g, '\\$&') + '$') })
      .locator('xpath=../div[contains(@style, "close.gif")]').first().click();
    const answer = async (title, button) => {
      await visible(title).waitFor();
      const text = await page.locator('body').innerText();
      await visible(button).click();
      await visible(title).waitFor({ state: 'hidden' });
      return text;
    };

    await page.goto(url);
    await item('Runtimes').waitFor();
    const roots = await tree();
    check(['Public Session Reports', 'Deployments', 'Runtimes'].every(r => roots.includes(r)), 'roots ' + roots.join(', '));

    // runtimes, repository, delivery
    const local = new RegExp('^local \\(127\\.0\\.0\\.1:' + rmi + '\\)');
    const down = new RegExp('^down \\(127\\.0\\.0\\.1:' + dead + '\\)');
    await expand('Runtimes', local);
    check((await tree()).some(t => down.test(t)), 'the runtimes of the parameters: ' + (await tree()).filter(t => local.test(t) || down.test(t)).join(', '));
    // a double click connects a runtime and lists its repositories
    await item(local).dblclick();
    await expand(local, 'default');
    await expand('default', 'sample');
    check(true, 'runtime local > repository default > delivery sample');

    // a runtime that is down
    await item(down).dblclick();
    const error = await answer('Error connecting to the Runtime', 'OK');
    check(error.includes('Connection refused'), 'runtime down: "Error connecting to the Runtime" - Connection refused');
    // the label of a connected runtime tells the engine's version and its icon changes; both
    // come with the decoration, computed after the answer to the double click, and reach the
    // browser with a later request (the navigator has no server push): the check clicks local
    // until they show
    const versioned = new RegExp(local.source + ' - \\d+\\.\\d+\\.\\d+$');
    check(await until(async () => versioned.test(await item(local).innerText()) || (await item(local).click(), false)), 'the label of local: ' + await item(local).innerText());

    // Refresh: a delivery put into the engine's repository shows after Refresh of the repository
    fs.writeFileSync(deliveries + '/copy.deliv', fs.readFileSync(deliveries + '/sample.deliv', 'utf8').replace('id="SAMPLE_DLV"', 'id="COPY_DLV"'));
    await until(async () => engine('get deliveries').includes('copy'));
    await menu('default', 'Refresh');
    await item('copy').waitFor();
    check(true, 'Refresh on default shows the delivery copy the engine lists');

    // Delete Delivery
    await menu('copy', 'Delete Delivery');
    await answer('Confirm Delete', 'OK');
    check(await until(async () => !(await tree()).includes('copy')), 'Delete Delivery took copy from the tree');
    check(!engine('get deliveries').includes('copy'), 'the engine no longer lists copy');

    // Execute Delivery
    const before = (engine('get sessions').match(/\bsample\b/g) || []).length;
    await menu('sample', 'Execute Delivery');
    check((await answer('Succes', 'OK')).includes('The delivery has been successfully started'), 'Execute Delivery: "The delivery has been successfully started"');
    check(await until(async () => (engine('get sessions').match(/\bsample\b/g) || []).length > before), 'the engine lists a new session of sample');

    // Open on a delivery and on a runtime
    await menu('sample', 'Open');
    // the delivery's id stands in a read-only field
    const idShown = (shown) => page.waitForFunction((s) => [...document.querySelectorAll('input, textarea')]
      .some(f => f.value === 'SAMPLE_DLV' && f.offsetParent !== null) === s, shown);
    await idShown(true);
    check(true, 'Open on sample shows its delivery editor (id SAMPLE_DLV)');
    // beside the tree's sample, its Sessions table lists the sessions of the delivery
    check(await until(async () => (await page.locator('div[data-cell-index]').filter({ hasText: /^sample$/ }).filter({ visible: true }).count()) > 1),
      'the delivery editor lists the sessions of sample');
    await closeEditor('sample');
    await idShown(false);
    await menu(local, 'Open');
    const engineLine = page.getByText(/Engine : \d+\.\d+\.\d+/).filter({ visible: true }).first();
    await engineLine.waitFor();
    check(true, 'Open on local shows its runtime editor (' + (await engineLine.innerText()).split('\n')[0] + ')');
    await closeEditor('local');
    await engineLine.waitFor({ state: 'hidden' });

    // New Schedule, Pause, Resume, Delete
    await menu('sample', 'New Schedule');
    await visible('Cron expression').waitFor();
    const fields = page.locator('input[type=text]').filter({ visible: true });
    await fields.nth(0).fill('fromui');
    await fields.nth(1).fill('0 0 1 * * ?');
    // saved on closing the editor
    await closeEditor('*New Schedule (sample)');
    await answer('Save Resource', 'Yes');
    await expand('sample', 'fromui');
    check(true, 'New Schedule: the schedule fromui shows under sample');
    const schedules = engine('get schedules name fromui');
    check(/fromui\s+\S+\s+0 0 1 \* \* \?\s+sample/.test(schedules), 'the engine lists fromui: ' + schedules.split('\n').find(l => l.startsWith('fromui')));
    await menu('sample', 'Delete Delivery');
    await answer('Confirm Delete', 'OK');
    const refused = await answer('Deletion error', 'OK');
    check(refused.includes('you must delete schedule(s) before') && (await tree()).includes('sample'), 'Delete Delivery of the scheduled sample: "Deletion error" - ' + refused.split('\n').find(l => l.includes('schedule(s)')));
    const state = () => (engine('get schedule detail fromui').match(/Trigger state :\s*(\w+)/) || [])[1];
    check(state() === 'Normal', 'fromui is Normal on the engine');
    // the decorator marks a paused schedule's icon; a decoration computed after the answer to a
    // request reaches the browser with the next one (the navigator has no server push), so the
    // check clicks the schedule until the icon shows it
    const icon = async () => (await item('fromui').evaluate(e => e.parentElement.innerHTML)).match(/url\([^)]*\)/g).join();
    const clock = await icon();
    const marked = async (yes) => until(async () => ((await icon()) !== clock) === yes || (await item('fromui').click(), false));
    await menu('fromui', 'Pause Schedule');
    check(await until(async () => state() === 'Paused'), 'Pause Schedule: fromui is Paused on the engine');
    check(await marked(true), 'the decorator marks fromui paused');
    await menu('fromui', 'Resume Schedule');
    check(await until(async () => state() === 'Normal'), 'Resume Schedule: fromui is Normal again on the engine');
    check(await marked(false), 'the mark goes with Resume');
    await menu('fromui', 'Open');
    await visible('Cron expression').waitFor();
    const opened = page.locator('input[type=text]').filter({ visible: true });
    check(await opened.nth(0).inputValue() === 'fromui' && await opened.nth(1).inputValue() === '0 0 1 * * ?', 'Open on fromui shows its schedule editor (name, cron expression)');
    await closeEditor(schedules.match(/fromui\s+(\S+)/)[1]);
    await visible('Cron expression').waitFor({ state: 'hidden' });
    await menu('fromui', 'Delete');
    await answer('Confirm Delete', 'OK');
    check(await until(async () => !(await tree()).includes('fromui')), 'Delete took fromui from the tree');
    check(!/^fromui/m.test(engine('get schedules name fromui')), 'the engine no longer lists fromui');

    // folders on disk
    await expand('Public Session Reports', 'Reports');
    await menu('Reports', 'New Folder');
    await finish('Made');
    check(await until(() => fs.existsSync(reports + '/Made')), 'New Folder made ' + reports + '/Made');
    await expand('Reports', 'Made');
    await menu('Made', 'Rename');
    await finish('Renamed');
    check(await until(() => !fs.existsSync(reports + '/Made') && fs.existsSync(reports + '/Renamed')), 'Rename moved Made to Renamed');
    await item('Renamed').waitFor();
    await menu('Renamed', 'Delete');
    await answer('Confirm Delete', 'OK');
    check(await until(() => !fs.existsSync(reports + '/Renamed')), 'Delete removed Renamed');
    check(await until(async () => !(await tree()).includes('Renamed')), 'the tree no longer shows Renamed');
    await menu('Reports', 'New Folder');
    await finish('Target');
    check(await until(() => fs.existsSync(reports + '/Target')), 'New Folder made Reports/Target');
    await menu('Reports', 'New Session Report');
    await finish('report');
    check(await until(() => fs.existsSync(reports + '/report.criteria')), 'New Session Report made Reports/report.criteria');

    // drag and drop: a session report dropped onto a folder moves into it
    await item('report').waitFor();
    // the dragged element is the tree's selection
    await item('report').click();
    const from = await item('report').boundingBox();
    const to = await item('Target').boundingBox();
    await page.mouse.move(from.x + 10, from.y + from.height / 2);
    await page.mouse.down();
    await page.mouse.move(to.x + 10, to.y + to.height / 2, { steps: 20 });
    await page.mouse.up();
    check(await until(() => !fs.existsSync(reports + '/report.criteria') && fs.existsSync(reports + '/Target/report.criteria')), 'report dropped onto Target moved to Reports/Target/report.criteria');
    await expand('Target', 'report');
    await menu('report', 'Delete');
    await answer('Confirm Delete', 'OK');
    check(await until(() => !fs.existsSync(reports + '/Target/report.criteria')), 'Delete removed Target/report.criteria');

    // New Runtime opens the parameters editor
    await menu('Runtimes', 'New Runtime');
    await visible('Log Databases').waitFor();
    check(true, 'New Runtime opens the parameters editor');
  } finally {
    await page.screenshot({ path: process.env.SHOT || 'navigator-check.png' });
    await browser.close();
  }
})().catch(e => { console.error(e.message); process.exit(1); });
